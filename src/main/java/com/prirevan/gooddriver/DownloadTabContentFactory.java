package com.prirevan.gooddriver;

import android.view.View;
import android.widget.TabHost;

/**
 * The content of the offline map's download list tab.
 */
public class DownloadTabContentFactory implements TabHost.TabContentFactory {
    private final SettingMapOfflineTabActivity activity;

    public DownloadTabContentFactory(SettingMapOfflineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        return activity.downloadPanel.panelView;
    }
}
