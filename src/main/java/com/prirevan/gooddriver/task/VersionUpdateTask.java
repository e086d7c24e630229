package com.prirevan.gooddriver.task;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.VERSION;

import java.io.File;

/**
 * Downloads the package of a new app version into the app's files (update/); returns the File.
 */
public class VersionUpdateTask extends WebTask {

    private final Context context;
    private final VERSION version;

    public VersionUpdateTask(Context context, VERSION version) {
        super(null);
        this.context = context;
        this.version = version;
    }

    @Override
    protected Object doRequest() throws Exception {
        if (version == null || version.getMV_URL() == null) return null;
        File file = new File(new File(context.getFilesDir(), "update"), "app_" + version.getMV_CODE() + ".apk");
        return file.exists() && file.length() > 0 ? file : download(version.getMV_URL(), file);
    }
}
