/*
 * Orders entries newest first: lastModified 200 sorts before 100, and equal times compare as 0.
 */
package com.prirevan.gooddriver.socket.command;

import java.util.Comparator;

final class FileInfoComparator implements Comparator<FileListTask.FileEntry> {
	@Override
	public int compare(FileListTask.FileEntry f1, FileListTask.FileEntry f2) {
		if (f1.lastModified == f2.lastModified) {
			return 0;
		}
		return f1.lastModified >= f2.lastModified ? -1 : 1;
	}
}
