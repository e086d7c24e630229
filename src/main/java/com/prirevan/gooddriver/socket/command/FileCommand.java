/*
 * Base for commands written as a name followed by a path and an optional query. parse tries a
 * fixed list of command types in order and returns the first one whose name prefixes the text,
 * filled in with the argument and query parameters. buildCommand turns the name and argument back
 * into text. Subclasses prepare the result on the serving side and report success, which getResult
 * maps to OK or ERROR.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class FileCommand extends AtResponseCommand {
	private final boolean withParams;
	private String argument;
	private Map<String, String> params;

	FileCommand(String commandName, String argument) {
		this(commandName, argument, true);
	}

	private FileCommand(String commandName, String argument, boolean withParams) {
		super(commandName);

		this.argument = argument;
		this.withParams = withParams;
	}

	public static FileCommand parse(String command) {
		return parseAny(command);
	}

	// 依次尝试每种命令，返回第一个匹配的
	private static FileCommand parseAny(String command) {
		FileCommand result;
		if (command == null) {
			return null;
		}
		// The first case-insensitive prefix match wins. A later name that begins with an earlier
		// name would never be reached.
		result = ((FileCommand) new PreviewFileTask(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		result = ((FileCommand) new FileListTask(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		// ATFILEDETAIL
		result = ((FileCommand) new FileDetailCommand(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		// ATGETFILE
		result = ((FileCommand) new GetFileCommand(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		// ATGETSUBFILE
		result = ((FileCommand) new GetSubFileCommand(null, -1, -1, -1)).matchCommand(command);
		if (result != null) {
			return result;
		}

		// ATDELFILE
		result = ((FileCommand) new DeleteFileCommand(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		result = ((FileCommand) new UploadFileTask(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		// ATCHECKDEL
		result = ((FileCommand) new CheckDeleteCommand(null)).matchCommand(command);
		if (result != null) {
			return result;
		}

		return null;
	}

	/**
	 * Example: ATGETFILE/sdcard/a.txt?index=1&skip=0 yields argument /sdcard/a.txt and params
	 * {index=1, skip=0}. The split happens at the last "?", so any earlier "?" stays in the path.
	 * Pairs without exactly one "=" are dropped, and params stays null when no query text follows.
	 */
	private FileCommand matchCommand(String command) {
		String prefix = getCommandName();
		if (withParams) {
			if (command.length() >= prefix.length() && command.substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
				command = command.substring(prefix.length());
				int index = command.lastIndexOf("?");
				if (index >= 0) {
					this.setArgument(command.substring(0, index));

					command = command.substring(index + 1);
					if (command.length() > 0) {
						// 有参数
						String[] tmps = command.split("&");
						if (tmps.length > 0) {
							Map<String, String> params = new HashMap<>();
							for (String str : tmps) {
								String[] tmps2 = str.split("=");
								if (tmps2.length == 2) {
									params.put(tmps2[0], tmps2[1]);
								}
							}
							this.params = params;
						}
					}
				} else {
					// 没有参数，直接用
					this.setArgument(command);
				}
				return this;
			}
		} else {
			if (prefix.equalsIgnoreCase(command)) {
				return this;
			}
		}
		return null;
	}

	private void setArgument(String argument) {
		this.argument = argument;
	}

	@Override
	public final String buildCommand() {
		String sb = super.buildCommand();
		// A null argument gives the bare command name.
		if (argument == null) {
			return sb;
		}
		return sb + argument;
	}

	public abstract void prepare(Context context);

	@Override
	public boolean isErrorReply() {
		return super.isErrorReply();
	}

	@Override
	public boolean isOkReply() {
		return super.isOkReply();
	}

	@Override
	public boolean isOkStripped() {
		return super.isOkStripped();
	}

	public final String getResult() {
		// Uses the same words that the reply checks search for.
		return isSuccess() ? "OK" : "ERROR";
	}

	final String getArgument() {
		return argument;
	}

	public final File getFile() {
		if (!withParams) {
			throw new NullPointerException("params is null");
		}
		// A null argument makes the File constructor throw.
		return new File(getArgument());
	}

	final Map<String, String> getParams() {
		return params;
	}

	public abstract boolean isSuccess();

	public final void reset() {
	}

	/**
	 * @return true when the device found no file to act on
	 */
	public boolean isFileMissing() {
		return false;
	}
}
