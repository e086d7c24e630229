package com.prirevan.gooddriver;

import android.view.View;
import android.widget.TabHost;

/**
 * The content of the offline map's city list tab.
 */
public class CityTabContentFactory implements TabHost.TabContentFactory {
    private final SettingMapOfflineTabActivity activity;

    public CityTabContentFactory(SettingMapOfflineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String tag) {
        return activity.cityPanel.panelView;
    }
}
