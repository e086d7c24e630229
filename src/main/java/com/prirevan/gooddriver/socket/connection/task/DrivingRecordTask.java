/*
 * Fetches two driving-record directory trees over a fresh connection and hands them to a Listener.
 * doTask calls executeConnected, which calls onConnected(). That method lists each directory
 * recursively, then sends a CheckDeleteCommand for the primary path. It marks both trees hidden on
 * an OK reply and visible on an error reply. onPreExecute and onPostExecute deliver onStart and
 * onResult.
 */
package com.prirevan.gooddriver.socket.connection.task;

import android.content.Context;

import com.prirevan.gooddriver.socket.command.CheckDeleteCommand;
import com.prirevan.gooddriver.socket.command.FileCommand;
import com.prirevan.gooddriver.socket.command.FileListTask;
import com.prirevan.gooddriver.socket.command.FileListTask.FileEntry;
import com.prirevan.gooddriver.socket.connection.SocketConnector;
import com.prirevan.gooddriver.socket.io.SocketTransport;
import com.prirevan.gooddriver.socket.io.channel.ChannelIOException;
import com.prirevan.gooddriver.socket.io.channel.ProtocolException;

public class DrivingRecordTask extends
		ConnectTask<Void, FileListTask.FileEntry>
{

	private static final String DRIVING_RECORD_0_DIR = "/storage/sdcard1/DrivingRecord";
	private static final String DRIVING_RECORD_1_DIR = "/storage/sdcard1/DrivingRecord1";

	private FileEntry primaryRecord;
	private FileEntry secondaryRecord;

	private DrivingRecordTask.Listener listener;

	public DrivingRecordTask(Context context)
	{
		super(context);
	}

	private static FileEntry openRecord(SocketTransport conn, String driveRecord)
			throws ChannelIOException, ProtocolException
	{
		FileEntry primary = FileEntry.createDirectory(driveRecord);
		scanRecord(conn, primary);
		return primary;
	}

	/**
	 * Depth-first: each directory is listed with a FileListTask, its listing is merged in by
	 * copyStructureFrom, and then every child is scanned the same way. A non-directory, a non-OK
	 * reply or a null listing ends that branch quietly, while transport and protocol errors
	 * propagate.
	 */
	private static void scanRecord(SocketTransport conn, FileEntry entry)
			throws ChannelIOException, ProtocolException
	{
		FileListTask listCommand;
		if (entry == null || !entry.isDirectory())
			return;

		listCommand = new FileListTask(entry.getPath());
		conn.sendCommand(listCommand);
		if (!listCommand.isOkStripped())
			return;

		FileEntry scanned = listCommand.getFileList();
		if (scanned == null)
			return;

		entry.copyStructureFrom(scanned);

		if (entry.getChildren() == null)
			return;

		for (FileEntry child : entry.getChildren())
		{
			scanRecord(conn, child);
		}
	}

	public final void start(DrivingRecordTask.Listener listener)
	{
		this.listener = listener;
		execute();
	}

	@Override
	protected void onConnected(SocketConnector connection) throws ChannelIOException,
			ProtocolException
	{
		super.onConnected(connection);
		FileEntry primary = openRecord(connection.getConnection(),
				DRIVING_RECORD_0_DIR);
		FileEntry secondary = openRecord(connection.getConnection(),
				DRIVING_RECORD_1_DIR);

		FileCommand deleteCommand = new CheckDeleteCommand(primary.getPath());
		connection.getConnection().sendCommand(deleteCommand);
		// When the reply is neither OK nor an error, the hidden flags of both trees stay as
		// createDirectory and the scan left them.
		if (deleteCommand.isOkReply())
		{
			primary.setHidden(true);
			secondary.setHidden(true);
		}
		else if (deleteCommand.isErrorReply())
		{
			primary.setHidden(false);
			secondary.setHidden(false);
		}

		// These fields are set only after both scans finish. If onConnected throws, onPostExecute
		// passes the earlier values, which are null on a first run.
		primaryRecord = primary;
		secondaryRecord = secondary;
	}

	@Override
	protected Void doTask()
	{
		executeConnected();
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if (listener != null)
			listener.onResult(primaryRecord, secondaryRecord);
	}

	@Override
	protected void onPreExecute()
	{
		if (listener != null)
			listener.onStart();
	}

	public interface Listener
	{
		void onResult(FileListTask.FileEntry primary, FileListTask.FileEntry secondary);

		void onStart();
	}
}
