package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.main.service.DownloadService;
import com.prirevan.gooddriver.model.bean.VERSION;

/**
 * The silent version check at the start of the main tabs: a newer version is offered for update
 * (the user may ignore it).
 */
public class VersionCheckAdapter extends WebRequestListenerAdapter {
    private final MainTabActivity activity;

    public VersionCheckAdapter(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        if (object instanceof VERSION && !activity.isFinishing()) {
            DownloadService.showUpdateVesionDialog(activity, (VERSION) object, true);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }
}
