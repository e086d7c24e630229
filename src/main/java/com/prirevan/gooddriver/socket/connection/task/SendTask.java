/*
 * Sends one FileCommand over its own connection and reports start, progress and the finished
 * command to a Listener. For a TransferCommand, a ProgressForwarder is attached before sending, so
 * progress updates and received chunks reach this task. doTask returns the same request object.
 */
package com.prirevan.gooddriver.socket.connection.task;

import android.content.Context;

import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.TransferCommand;
import com.prirevan.gooddriver.socket.connection.SocketConnector;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

public class SendTask extends ConnectTask<FileCommand, TransferCommand>
{
	private final FileCommand request;
	private SendTask.Listener listener = null;

	public SendTask(Context context, FileCommand request)
	{
		super(context);
		this.request = request;
	}

	protected void onReceived(int offset, byte[] buffer)
	{
	}

	@Override
	protected final void onProgressUpdate(TransferCommand values)
	{
		super.onProgressUpdate(values);
		if (listener != null)
			listener.onUpdate(this, values);

	}

	@Override
	protected final void onPostExecute(FileCommand result)
	{
		if (listener != null)
			listener.onRequestStop(this, result);
	}

	/**
	 * This also starts the task through start(), so the listener is already in place when
	 * onPreExecute fires.
	 */
	public final void setListener(SendTask.Listener listener)
	{
		this.listener = listener;
		start();
	}

	@Override
	protected void onConnected(SocketConnector connection) throws ChannelIOException, ProtocolException
	{
		if (request instanceof TransferCommand)
		{
			((TransferCommand) request).setListener(new ProgressForwarder(this));
		}

		connection.getConnection().sendCommand(request);
	}

	@Override
	protected FileCommand doTask()
	{
		// The request is returned even when connecting or sending failed, because ConnectTask
		// catches those errors and only prints them.
		executeConnected();
		return request;
	}

	@Override
	protected final void onPreExecute()
	{
		if (listener != null)
			listener.onRequestStart(this, request);
	}

	public interface Listener
	{
		void onRequestStart(SendTask fileCommandTask, FileCommand request);

		void onRequestStop(SendTask fileCommandTask, FileCommand result);

		void onUpdate(SendTask fileCommandTask, TransferCommand progress);
	}

}
