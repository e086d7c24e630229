package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_VERSION;

import java.io.File;

/**
 * Downloads a new vehicle dictionary into the app's files (dict/); returns the File.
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
        return file.exists() && file.length() > 0 ? file : download(version.getDB_DownUrl(), file);
    }
}
