package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.VERSION;

/**
 * Asks for the latest app version; when it is newer than the installed one it is stored as the new
 * version (prefs.VersionConfig) and returned, else null is returned. silent marks the check at
 * start-up (the check is the same).
 */
public class VersionCheckTask extends WebTask {

    public VersionCheckTask(boolean silent, WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        VERSION version = parse(get("AppServices/GetLastAppVersion/1/1"), VERSION.class);
        if (version == null) return null;
        int installed = MainApp.instance.getPackageManager().getPackageInfo(MainApp.instance.getPackageName(), 0).versionCode;
        if (version.getMV_CODE() <= installed) return null;
        VersionStore.save(MainApp.instance, VersionStore.KEY_APP_NEW, version);
        return version;
    }
}
