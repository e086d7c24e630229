package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;

import java.io.File;

/**
 * Downloads a new camera dictionary into the app's files (dict/); then it is the installed version
 * (prefs.VersionConfig) and ACTION_DICE_CAMERA_UPDATE_SUCCEED is broadcast. Returns the File.
 */
public class CameraDictUpdateTask extends WebTask {

    private final Context context;
    private final DICT_CAMERA_VERSION version;

    public CameraDictUpdateTask(Context context, DICT_CAMERA_VERSION version) {
        super(null);
        this.context = context;
        this.version = version;
    }

    @Override
    protected Object doRequest() throws Exception {
        if (version == null || version.getCamera_DownUrl() == null) return null;
        File file = new File(new File(context.getFilesDir(), "dict"), "camera_" + version.getCamera_Code() + ".db");
        if (!file.exists() || file.length() == 0) download(version.getCamera_DownUrl(), file);
        VersionStore.save(context, VersionStore.KEY_DICT_CAMERA_NOW, version);
        VersionStore.announce(context, VersionStore.ACTION_DICT_CAMERA_UPDATED);
        return file;
    }
}
