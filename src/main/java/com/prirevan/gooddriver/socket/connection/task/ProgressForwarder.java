/*
 * Relays transfer chunks to a SendTask and publishes progress only when the integer progress value
 * changes, so many chunks produce one update per whole step; every chunk still reaches onReceived.
 */
package com.prirevan.gooddriver.socket.connection.task;

import com.prirevan.gooddriver.socket.command.TransferCommand;

class ProgressForwarder implements TransferCommand.TransferListener
{
	final SendTask owner;
	private int lastProgress;

	ProgressForwarder(SendTask owner)
	{
		this.owner = owner;
		lastProgress = -1;
	}

	@Override
	public void onBytesReceived(TransferCommand request, int offset,
			byte[] buffer)
	{
		int progress = (int) request.getProgress();
		if (lastProgress != progress)
		{
			lastProgress = progress;
			owner.publishProgress(request);
		}

		owner.onReceived(offset, buffer);
	}
}
