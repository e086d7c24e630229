package com.prirevan.gooddriver.tool;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

public class Tools {

    /** Creates the app's storage directories at start. */
    public static void init() {
        if (MainApp.instance == null)
            return;
        new File(StoragePaths.getAppRootPath(MainApp.instance)).mkdirs();
        new File(StoragePaths.getPictureDirPath(MainApp.instance)).mkdirs();
        new File(StoragePaths.getDownloadDirPath(MainApp.instance)).mkdirs();
        new File(StoragePaths.getLogDirPath(MainApp.instance)).mkdirs();
    }
}
