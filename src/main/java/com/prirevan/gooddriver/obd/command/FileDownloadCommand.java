/*
 * Abstract result command that requests a file by sending GETFILE/ followed by the file name. A
 * caller sets a target directory, and getFile combines that directory with the name supplied by
 * the subclass. The command counts as supported only when the numeric result is non-negative, a
 * directory is set, and the file already exists there.
 */
package com.prirevan.gooddriver.obd.command;

import java.io.File;

/**
 * 文件下载
 */
public abstract class FileDownloadCommand extends ResultCommand {

    FileDownloadCommand(String fileName) {
        super("GETFILE/" + fileName);
    }

    private File directory;

    /**
     * A null argument clears the directory; otherwise any missing directories are created before
     * the path is stored.
     */
    public final void setDirectory(File directory) {
        if (directory == null) {
            this.directory = null;
        } else {
            if (!directory.exists()) directory.mkdirs();
            this.directory = directory;
        }
    }

    public final File getFile() {
        // The field is read once into a local, so the null test and the File construction use the
        // same reference.
        File directory = this.directory;
        return directory == null ? null : new File(directory, getFileName());
    }

    public abstract String getFileName();

    @Override
    public final boolean isSupport() {
        // A result of -1 (no result) or -2 (error) makes the command unsupported even if a
        // matching file exists.
        if (getResult() >= 0 && directory != null) {
            File file = getFile();
            return file != null && file.exists();
        }
        return false;
    }
}
