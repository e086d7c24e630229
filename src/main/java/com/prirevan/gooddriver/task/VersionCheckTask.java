package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.VERSION;

/**
 * Asks for the latest app version; returns the VERSION when it is newer than the installed one,
 * else null. silent marks the check at start-up.
 */
public class VersionCheckTask extends WebTask {

    private final boolean silent;

    public VersionCheckTask(boolean silent, WebRequestListener listener) {
        super(listener);
        this.silent = silent;
    }

    @Override
    protected Object doRequest() throws Exception {
        VERSION version = parse(get("AppServices/GetLastAppVersion/1/1"), VERSION.class);
        if (version == null) return null;
        int installed = MainApp.instance.getPackageManager().getPackageInfo(MainApp.instance.getPackageName(), 0).versionCode;
        return version.getMV_CODE() > installed ? version : null;
    }
}
