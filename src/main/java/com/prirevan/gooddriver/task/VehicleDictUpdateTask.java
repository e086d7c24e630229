package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;

import java.io.File;

/**
 * Downloads a new vehicle dictionary into the app's files (dict/); then it is the installed
 * version (prefs.VersionConfig) and ACTION_DICE_VEHICLE_UPDATE_SUCCEED is broadcast. Returns the
 * File.
 */
public class VehicleDictUpdateTask extends WebTask {

    private final Context context;
    private final DICT_VEHICLE_VERSION version;

    public VehicleDictUpdateTask(Context context, DICT_VEHICLE_VERSION version) {
        super(null);
        this.context = context;
        this.version = version;
    }

    @Override
    protected Object doRequest() throws Exception {
        if (version == null || version.getDB_DownUrl() == null) return null;
        File file = new File(new File(context.getFilesDir(), "dict"), "vehicle_" + version.getDB_Code() + ".db");
        if (!file.exists() || file.length() == 0) download(version.getDB_DownUrl(), file);
        VersionStore.save(context, VersionStore.KEY_DICT_VEHICLE_NOW, version);
        VersionStore.announce(context, VersionStore.ACTION_DICT_VEHICLE_UPDATED);
        return file;
    }
}
