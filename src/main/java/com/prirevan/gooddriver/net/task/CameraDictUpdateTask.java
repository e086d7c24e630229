/*
 * Makes sure the camera dictionary database file for an UpdatePackage exists locally. If it is
 * missing, the task downloads the zip when needed and extracts the first entry to a .temp file,
 * which is then renamed into place. The task and findLocalDictFile both lock on the class, so
 * their extract-and-rename steps never overlap. Only a SUCCEED result records the package as the
 * latest through UpdatePackage.saveLatest.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;
import com.prirevan.gooddriver.util.ZipExtractor;

import java.io.File;
import java.io.IOException;

/**
 * 电子监控库更新
 *
 */
public class CameraDictUpdateTask extends DownloadTask {
    private UpdatePackage dictInfo;

    public CameraDictUpdateTask(UpdatePackage dictInfo) {
        super(dictInfo.getUrl());
        this.dictInfo = dictInfo;
    }

    /**
     * Returns SUCCEED with the file as parse result, null when extraction or rename fails, and
     * ERROR on an IOException from extraction. An existing dictionary file is accepted without
     * checking its contents.
     */
    private TaskStatus updateDictFile() throws Exception {
        // 只更新一个库，方法调用不存在并发
        synchronized (CameraDictUpdateTask.class) {
            File localDictFile = dictInfo.getDbFile(MainApp.instance);
            if (localDictFile.exists()) {// 简单判断文件存在就返回
                setParseResult(localDictFile);
                return TaskStatus.SUCCEED;
            }
            File zipFile = dictInfo.getZipFile(MainApp.instance);
            if (!zipFile.exists()) {
                // An existing zip is reused rather than downloaded again; the package's expected
                // size is passed to download.
                download(zipFile, dictInfo.getSize());
            }
            try {
                // Extracting under a .temp name and then renaming keeps a half-written file from
                // ever sitting at the final path that the exists() checks accept.
                File tempDictFile = new File(localDictFile.getParent(), localDictFile.getName() + ".temp");
                boolean extractSucceed = ZipExtractor.extractFirstZipEntry(zipFile, tempDictFile);
                if (!extractSucceed) {
                    return null;
                }
                boolean renameSucceed = tempDictFile.renameTo(localDictFile);
                if (!renameSucceed) {
                    return null;
                }
                setParseResult(localDictFile);
                return TaskStatus.SUCCEED;
            } catch (IOException e) {
                LogHelper.write("CameraDictUpdateTask " + CrashHandler.getStackTrace(e));
                return TaskStatus.ERROR;
            }
        }
    }

    /**
     * Same lookup without any network access. It returns the dictionary file, extracting an
     * already downloaded zip if needed, or null when neither file yields one. An IOException from
     * extraction propagates to the caller.
     */
    static File findLocalDictFile(UpdatePackage updatePkg) throws IOException {
        synchronized (CameraDictUpdateTask.class) {
            File localDictFile = updatePkg.getDbFile(MainApp.instance);
            if (localDictFile.exists()) {
                return localDictFile;
            }
            File zipFile = updatePkg.getZipFile(MainApp.instance);
            if (zipFile.exists()) {
                File tempDictFile = new File(localDictFile.getParent(), localDictFile.getName() + ".temp");
                boolean extractSucceed = ZipExtractor.extractFirstZipEntry(zipFile, tempDictFile);
                if (extractSucceed && tempDictFile.renameTo(localDictFile)) {
                    return localDictFile;
                }
            }
            return null;
        }
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus taskStatus = updateDictFile();
        // null and ERROR leave the saved latest package unchanged.
        if (taskStatus == TaskStatus.SUCCEED) {
            UpdatePackage.saveLatest(MainApp.instance, dictInfo);
        }
        return taskStatus;
    }

}
