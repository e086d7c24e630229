/*
 * Builds directory path strings under one root: the storage root, then "gooddriver", then an app
 * name taken from the last segment of the package name, then fixed subfolders. Every returned path
 * ends with the separator, so callers can append file names directly. Nothing here creates
 * directories. The app name is kept in a static field, which initAppName fills eagerly and
 * getAppName fills on first use.
 */
package com.prirevan.gooddriver.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class StoragePaths {
    /**
     * Once set, the context passed to later calls is no longer used to derive the name.
     */
    private static String cachedAppName = null;

    /**
     * 储存判断，获取储存的根目录
     */
    public static String getStorageRootPath() {
        String storageRootPath;
        // Uses shared external storage when it is mounted and falls back to the download cache
        // directory otherwise.
        if (isExternalStorageMounted()) {// 判断是否存在SD卡
            storageRootPath = Environment.getExternalStorageDirectory().getPath();
        } else {
            storageRootPath = Environment.getDownloadCacheDirectory().getPath();
        }

        return storageRootPath;
    }

    public static boolean isExternalStorageMounted() {
        String storageStatus = Environment.getExternalStorageState();
        return storageStatus.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取Good driver文件根目录
     */
    private static String getGooddriverRootPath() {
        return getStorageRootPath() + File.separator + "gooddriver" + File.separator;
    }

    /**
     * 获取app根目录
     */
    public static String getAppRootPath(Context context) {
        // For a package ending in ".tracker" this gives "<root>/gooddriver/Tracker/".
        return getGooddriverRootPath() + getAppName(context) + File.separator;
    }

    /**
     * 获取App图片存储地址
     */
    public static String getPictureDirPath(Context context) {
        // Pictures go under Download/Picture, while temporary pictures go under Temp/Picture.
        return getDownloadDirPath(context) + "Picture" + File.separator;
    }

    public static String getFilesDirPath(Context context) {
        // Files sit under the private data folder, and the log folder nests one level deeper as
        // data/files/log.
        return getDataDirPath(context) + "files" + File.separator;
    }

    public static String getLogDirPath(Context context) {
        return getFilesDirPath(context) + "log" + File.separator;
    }

    /**
     * 获取app下载路径
     */
    public static String getDownloadDirPath(Context context) {
        return getAppRootPath(context) + "Download" + File.separator;
    }

    /**
     * 获取app资料档根目录
     */
    public static String getPersistentDirPath(Context context) {
        return getAppRootPath(context) + "Persistent" + File.separator;
    }

    /**
     * 获取App暂存图片目录
     */
    public static String getTempPicturePath(Context context) {
        return getTempDirPath(context) + "Picture" + File.separator;
    }

    /**
     * 获取app暂存目录
     */
    public static String getTempDirPath(Context context) {
        return getAppRootPath(context) + "Temp" + File.separator;
    }

    /**
     * 获取app暂存目录下的Temp目录
     */
    public static String getNestedTempDirPath(Context context) {
        // This gives .../Temp/Temp/.
        return getTempDirPath(context) + "Temp" + File.separator;
    }

    /**
     * 获取data根目录
     */
    private static String getDataDirPath(Context context) {
        return getAppRootPath(context) + "data" + File.separator;
    }

    public static void initAppName(Context context) {
        String packageName = context.getPackageName();
        // Takes the text after the last dot; a name without a dot is used whole. The first letter
        // is then uppercased with Locale.US.
        String appName = packageName.substring(packageName.lastIndexOf(".") + 1);

        cachedAppName = appName.substring(0, 1).toUpperCase(Locale.US) + appName.substring(1);
    }

    private static String getAppName(Context context) {
        if (cachedAppName != null) {
            return cachedAppName;
        }

        // This fallback is returned but not cached, so a later call with a real context can still
        // set the name from the package.
        if (context == null) {
            return "Gooddriver";
        }

        String packageName = context.getPackageName();
        String appName = packageName.substring(packageName.lastIndexOf(".") + 1);

        cachedAppName = appName.substring(0, 1).toUpperCase(Locale.US) + appName.substring(1);

        return cachedAppName;
    }
}
