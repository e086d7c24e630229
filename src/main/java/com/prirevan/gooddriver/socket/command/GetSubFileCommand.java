/*
 * Requests one slice of a file under the ATGETSUBFILE name, and can join downloaded slices into
 * one file.
 */
package com.prirevan.gooddriver.socket.command;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class GetSubFileCommand extends CachedFileCommand {
	public GetSubFileCommand(String filePath, int index, long skip, long length) {
		super("ATGETSUBFILE", filePath, index, skip, length);
	}

	// 依次拼接子文件到输出文件，遇到读写错误即停止并返回 false
	public static boolean mergeFiles(File outFile, List<File> files) {
		boolean result = true;
		FileOutputStream fos = null;
		try {
			// Opening the stream truncates any existing output file.
			fos = new FileOutputStream(outFile);

			byte[] buf = new byte[1024];
			for (File file : files) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					int read;
					while ((read = fis.read(buf, 0, buf.length)) > 0) {
						fos.write(buf, 0, read);
					}
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					// Each part is deleted once it has been read, even after a failure, so a
					// failed merge cannot be retried from the same parts.
					file.delete();// 删除子文件
				}
				// On failure, the remaining parts are left in place and the output holds only what
				// was copied so far. Parts are joined in list order, so the list must follow the
				// slices' skip order.
				if (!result) {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Returns the value given to the constructor, or the one prepare parsed from the query.
	 */
	public long getLength() {
		return length;
	}

	public long getSkip() {
		return skip;
	}
}
