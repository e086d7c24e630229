/*
 * Deletes the file during prepare itself. It records the first failure found: the file is missing,
 * not writable, the delete was refused, or the file still exists afterwards.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;

import java.io.File;

public class DeleteFileCommand extends SingleFileCommand {
	private String errorMessage;

	public DeleteFileCommand(String args) {
		super("ATDELFILE", args);

		errorMessage = null;
	}

	@Override
	public final void prepare(Context context) {
		do {
			File file = getFile();
			if (!file.exists()) {
				errorMessage = "文件不存在";
				break;
			}

			// 删除
			if (!file.delete()) {
				if (!file.canWrite()) {
					errorMessage = "文件不可写";
					break;
				}

				errorMessage = "删除失败";
				break;
			}

			// 删除成功
			if (file.exists()) {
				errorMessage = "文件仍存在";
				break;
			}

			errorMessage = null;
		} while (false);
	}

	@Override
	public boolean isSuccess() {
		return errorMessage == null;
	}

	@Override
	public boolean isFileMissing() {
		// Compares the exact text, so this message must stay identical to the one set in prepare.
		return "文件不存在".equals(errorMessage);
	}
}
