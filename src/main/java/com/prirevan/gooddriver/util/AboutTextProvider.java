package com.prirevan.gooddriver.util;

import android.content.Context;

import com.prirevan.gooddriver.prefs.AssetDocs;

import java.io.File;

/**
 * Fixed texts (about, contact, rule, privacy) and picture file names of the older screens.
 */
public class AboutTextProvider {

    /** Where photos taken for the chat are stored. */
    public static final String PICTURE_DIR = StoragePaths.getStorageRootPath() + File.separator + "gooddriver"
            + File.separator + "Picture" + File.separator;

    public static boolean isSdCardAvailable() {
        return StoragePaths.isExternalStorageMounted();
    }

    /** A photo's file name from its time ("IMG_1700000000000.jpg"). */
    public static String getPictureName(long time) {
        return "IMG_" + time + ".jpg";
    }

    public static String getAboutText(Context context) {
        return AssetDocs.loadAboutUs(context);
    }

    public static String getContactMessage(Context context) {
        return AssetDocs.loadContactUs(context);
    }

    public static String getRuleText(Context context) {
        return AssetDocs.loadUseRule(context);
    }

    public static String getPrivacyText(Context context) {
        return AssetDocs.loadPrivacyPolicy(context);
    }

    /** Deletes the file at the path; returns whether it is gone. */
    public static boolean deleteFile(String path) {
        if (path == null)
            return false;
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
