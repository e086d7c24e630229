/*
 * Downloads the update package named by an AppVersion into its app-local APK file and returns that
 * file as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * APP更新
 */
public class AppVersionUpdateTask extends DownloadTask {
    private final int targetVersion;
    private final File apkFile;

    public AppVersionUpdateTask(AppVersion appVersion) {
        super(appVersion.getUpdateUrl());
        targetVersion = appVersion.getUpdateSize();
        apkFile = appVersion.getApkFile(MainApp.mainApp);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            // targetVersion holds the AppVersion's update size and is passed to download as is.
            download(apkFile, targetVersion);
            setParseResult(apkFile);
            return TaskStatus.SUCCEED;
        } catch (Exception e) {
            LogHelper.write("AppVersionUpdateTask " + CrashHandler.getStackTrace(e));

            // Every failure is logged with its stack trace. Only FileNotFoundException becomes an
            // ERROR status; any other exception goes on to the caller.
            if (e instanceof FileNotFoundException)
                return TaskStatus.ERROR;

            throw e;
        }
    }
}
