/*
 * Sends one file's details as JSON. The serving side builds the entry in prepare, and write sends
 * it. On the requesting side, read parses the received bytes back into an entry.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.DataChannel;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

public class FileDetailCommand extends StreamCommand {
	private FileListTask.FileEntry detail;

	public FileDetailCommand(String args) {
		super("ATFILEDETAIL", args);

		detail = null;
	}

	@Override
	public final void prepare(Context context) {
		detail = FileListTask.FileEntry.fromFile(getFile());
	}

	@Override
	void readContent(DataChannel channel) throws ChannelIOException, ProtocolException {
		byte[] bytes = channel.receiveBytes(this);
		// Both sides use the platform default charset, so they must agree on it. Null bytes leave
		// detail null.
		detail = bytes == null ? null : JsonModel.parseObject(new String(bytes), FileListTask.FileEntry.class);
	}

	@Override
	void writeContent(DataChannel channel) throws ChannelIOException {
		String json = detail == null ? null : detail.toJson();
		if (json != null) {
			channel.sendBytes(this, json.getBytes());
			// Clearing makes isSuccess false, so a second write sends nothing.
			detail = null;
		}
	}

	@Override
	public boolean isSuccess() {
		return detail != null;
	}

	public FileListTask.FileEntry getDetail() {
		return detail;
	}
}
