/*
 * Tracks the progress of a content transfer. setTotalSize fixes the expected byte count and resets
 * the counter. Each receive adds to the counter, then notifies the subclass hook and any listener.
 */
package com.prirevan.gooddriver.socket.command;

public abstract class TransferCommand extends FileCommand {
	public interface TransferListener {
		void onBytesReceived(TransferCommand task, int len, byte[] data);
	}

	private long totalSize;
	private long transferred;
	private TransferListener listener;

	TransferCommand(String command, String argument) {
		super(command, argument);
		totalSize = -1;
		transferred = 0;
	}

	protected void onData(int len, byte[] data) {
	}

	final public void setTotalSize(long size) {
		totalSize = size;
		transferred = 0;
	}

	final public void setListener(TransferListener l) {
		listener = l;
	}

	final public void receive(int len, byte[] data) {
		transferred += len;
		onData(len, data);
		// Copied to a local so the null check and the call use the same listener, even if
		// setListener runs in between.
		TransferListener listener = this.listener;
		if (listener != null) {
			listener.onBytesReceived(this, len, data);
		}
	}

	final public long getTransferred() {
		return transferred;
	}

	final public float getProgress() {
		// An unknown size (-1) or a size of 0 gives -1. Otherwise the result is a percentage, for
		// example 512 of 2048 gives 25.0.
		if (totalSize <= 0) {
			return -1;
		}
		return (float) transferred * 100 / totalSize;
	}

	final public long getTotalSize() {
		return totalSize;
	}

	public final boolean isComplete() {
		// Only an exact match counts, so a transfer that overshoots the size also reads as
		// incomplete.
		return transferred == totalSize;
	}
}
