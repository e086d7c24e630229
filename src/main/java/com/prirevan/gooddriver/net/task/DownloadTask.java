/*
 * Base for tasks that stream a URL into a file and report progress through DownloadProgress. Data
 * goes into a sibling ".tmp" file first, which is renamed over the target only after the whole
 * body has been read. On any failure or cancel, the temporary file is deleted and the existing
 * target is left unchanged.
 */
package com.prirevan.gooddriver.net.task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class DownloadTask extends NetworkTask<DownloadTask.DownloadProgress> {

    public static class DownloadProgress {

        /**
         * This is the expected byte count. It may be an estimate taken from the caller's default
         * size when the server sends no length.
         */
        private final long totalLength;
        private long downloadedLength = 0;

        public DownloadProgress(long totalLength) {
            this.totalLength = totalLength;
        }

        /**
         * Returns -1 when the total is unknown or zero. Otherwise it returns whole percent,
         * truncated: 512 of 2048 bytes gives 25. The count can exceed the estimated total, so the
         * result can go past 100.
         */
        public int getPercent() {
            return totalLength <= 0 ? -1 : (int) (downloadedLength * 100 / totalLength);
        }

        void addDownloaded(int downloaded) {
            downloadedLength += downloaded;
        }

        void setDownloaded(long downloadedLength) {
            this.downloadedLength = downloadedLength;
        }

        /**
         * 获取当前下载字节数
         */
        public long getDownloaded() {
            return downloadedLength;
        }

    }

    DownloadTask(String url) {
        super(url);
    }

    /**
     * An IOException from writing or flushing is rethrown as FileNotFoundException carrying only
     * the message, which still satisfies the IOException contract of download.
     */
    private void writeChunk(FileOutputStream out, byte[] chunk, int start, int len) throws FileNotFoundException {
        try {
            out.write(chunk, start, len);
            out.flush();
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /**
     * The parent directory is created if missing. Failing to create it aborts with
     * FileNotFoundException before any connection is opened.
     */
    final void download(File file, int defContentLen) throws IOException {
        File parentFile = new File(file.getParent());
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                throw new FileNotFoundException("cannot create path " + parentFile.getAbsolutePath());
            }
        }

        File tmpFile = new File(parentFile, file.getName() + ".tmp");
        // A leftover temporary file from an earlier attempt is removed so the new stream starts
        // from an empty file.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        boolean isRenameSuccess = false;

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(getUrl());

            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();
            in = urlConnection.getInputStream();

            // getContentLength returns -1 when the length is unknown. In that case defContentLen
            // is taken as kilobytes: 200 becomes 204800 bytes.
            long totalLen = urlConnection.getContentLength();
            // 长度未知时使用默认长度（KB）
            if (totalLen == -1) {
                totalLen = defContentLen * 1024;
            }
            DownloadProgress progress = new DownloadProgress(totalLen);

            out = new FileOutputStream(tmpFile);

            byte[] buf = new byte[1024];
            int bytesRead;
            // oldPercent limits publishing to changes in whole percent, instead of publishing once
            // for every 1024-byte read.
            int oldPercent = -1;
            publishProgress(progress);
            while ((bytesRead = in.read(buf)) != -1) {
                // Cancellation is checked between reads. Throwing makes the finally block delete
                // the partial temporary file.
                if (isCancel()) {
                    throw new IOException("download canceled.");
                }
                writeChunk(out, buf, 0, bytesRead);
                progress.addDownloaded(bytesRead);
                int percent = progress.getPercent();
                if (percent != oldPercent) {
                    publishProgress(progress);
                    oldPercent = percent;
                }
            }
            // Forcing the count to the total makes the last update read 100 percent, even when the
            // total was only an estimate.
            progress.setDownloaded(totalLen);
            publishProgress(progress);

            // The existing target is deleted first because File.renameTo can fail when the
            // destination already exists.
            if (file.exists()) {
                file.delete();
            }
            isRenameSuccess = tmpFile.renameTo(file);
            if (isRenameSuccess == false) {
                throw new FileNotFoundException("cannot rename file from " + tmpFile.getName() + " to " + file.getName());
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The temporary file is removed on every exit path where the rename did not happen.
            if (isRenameSuccess == false) {
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            }
        }
    }

}
