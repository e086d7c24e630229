/*
 * Checks, without deleting anything, whether a path may be deleted. The file must exist and lie
 * under /storage/sdcard0, unless the app's signature equals a fixed value. The outcome is kept in
 * errorMessage, and a null errorMessage means success.
 */
package com.prirevan.gooddriver.socket.command;

import android.content.Context;

import com.prirevan.gooddriver.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class CheckDeleteCommand extends SingleFileCommand {
	private String errorMessage;

	public CheckDeleteCommand(String args) {
		super("ATCHECKDEL", args);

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

			// 只允许 /storage/sdcard0/ 下的文件，除非应用签名匹配
			String path;
			String allowed;
			try {
				path = file.getCanonicalPath();
				// Canonical paths resolve links and "..". The trailing separator stops a sibling
				// such as /storage/sdcard0x from matching the prefix.
				allowed = new File("/storage/sdcard0/").getCanonicalPath() + File.separator;
			} catch (IOException e) {
				errorMessage = "没有权限";
				break;
			}
			if (!path.startsWith(allowed)) {
				if (!"8ddb342f2da5408402d7568af21e29f9".equals(AppUtils.getSignature(context, context.getPackageName()))) {
					errorMessage = "没有权限";
					break;
				}
			}

			errorMessage = null;
		} while (false);
	}

	@Override
	public boolean isSuccess() {
		return errorMessage == null;
	}
}
