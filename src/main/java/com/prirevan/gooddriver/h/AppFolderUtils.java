package com.prirevan.gooddriver.h;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

/**
 * App folders.
 */
public class AppFolderUtils {

    /** The folder for pictures taken with the camera before they are sent. */
    public static File getTempPictureDir() {
        return new File(StoragePaths.getTempPicturePath(MainApp.instance));
    }
}
