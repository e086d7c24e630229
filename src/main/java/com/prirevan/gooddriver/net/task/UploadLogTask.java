/*
 * Uploads the zipped log file; on a true reply it deletes the log and reports success with a
 * Boolean true result. A null zip or a reply that is not true returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.File;

public class UploadLogTask extends LogUploadTask
{

    private boolean force = false;

    public UploadLogTask setFileMode(boolean force)
    {
        this.force = force;
        return this;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        File file = LogHelper.getLogZipFile();
        if (file != null)
        {
            try
            {
                // In force mode, a zip of 1024 bytes or less is not uploaded and counts as
                // success: 800 bytes is skipped, while 2048 bytes is uploaded.
                if (force && file.length() <= 1024)
                    return TaskStatus.SUCCEED;
                // 直接调用接口，返回"true"则上传成功，不需要进行数据解析
                String result = uploadFile(file);
                if (ApiResult.isTrue(result))
                {
                    LogHelper.deleteLogFile();
                    setParseResult(Boolean.valueOf(true));
                    return TaskStatus.SUCCEED;
                } else
                    return null;
            } finally
            {
                // Once obtained, the zip is deleted on every path, including the small-file skip
                // and any exception.
                file.delete();
            }
        }
        return null;
    }
}
