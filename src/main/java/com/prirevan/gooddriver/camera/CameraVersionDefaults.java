package com.prirevan.gooddriver.camera;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;

import java.util.Date;

/**
 * The camera dictionary version that stands in while none was downloaded: the dictionary built into
 * the app, code 0 (so any published version is newer), dated when the app was installed or updated.
 */
public class CameraVersionDefaults {

    private CameraVersionDefaults() {
    }

    public static DICT_CAMERA_VERSION getDefault() {
        DICT_CAMERA_VERSION version = new DICT_CAMERA_VERSION();
        version.setCamera_Code(0);
        version.setCamera_Size(0);
        version.setCamera_UpdTime(new Date(installTime(MainApp.mainApp)));
        return version;
    }

    private static long installTime(Context context) {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            } catch (PackageManager.NameNotFoundException e) {
                // falls through to now
            }
        }
        return System.currentTimeMillis();
    }
}
