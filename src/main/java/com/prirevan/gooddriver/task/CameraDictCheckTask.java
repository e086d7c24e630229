package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;
import com.prirevan.gooddriver.prefs.VersionConfig;

/**
 * Asks for the latest camera dictionary; when it is newer than the installed one it is stored as
 * the new version (prefs.VersionConfig) and the DICT_CAMERA_VERSION is returned, else null. silent
 * marks the check at start-up (the check is the same).
 */
public class CameraDictCheckTask extends WebTask {

    public CameraDictCheckTask(boolean silent, WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        DICT_CAMERA_VERSION latest = parse(get("DictServices/GetDictCameraVersion"), DICT_CAMERA_VERSION.class);
        if (latest == null) return null;
        DICT_CAMERA_VERSION now = VersionConfig.getDictCameraVersionNow(MainApp.instance);
        if (now != null && latest.getCamera_Code() <= now.getCamera_Code()) return null;
        VersionStore.save(MainApp.instance, VersionStore.KEY_DICT_CAMERA_NEW, latest);
        return latest;
    }
}
