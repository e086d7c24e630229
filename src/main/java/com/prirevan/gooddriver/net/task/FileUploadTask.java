/*
 * Calls the inherited download(file, mode) for the constructor's URL, then returns the same File
 * as the parse result with SUCCEED.
 */
package com.prirevan.gooddriver.net.task;

import java.io.File;

public class FileUploadTask extends DownloadTask
{
    private File file = null;
    private int mode;

    public FileUploadTask(String url, File file, int mode)
    {
        super(url);

        this.file = file;
        this.mode = mode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        download(file, mode);

        setParseResult(file);

        return TaskStatus.SUCCEED;
    }
}
