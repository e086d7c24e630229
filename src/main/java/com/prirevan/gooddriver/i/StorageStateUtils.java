package com.prirevan.gooddriver.i;

import com.prirevan.gooddriver.util.StoragePaths;

/**
 * Storage state.
 */
public class StorageStateUtils {

    /** True when the external storage (SD card) is mounted and writable. */
    public static boolean isExternalStorageMounted() {
        return StoragePaths.isExternalStorageMounted();
    }
}
