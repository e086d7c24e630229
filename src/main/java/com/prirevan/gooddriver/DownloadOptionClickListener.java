package com.prirevan.gooddriver;

import android.content.DialogInterface;

import com.baidu.mapapi.map.MKOLUpdateElement;

/**
 * The option chosen for an offline map download: 0 stops a running download or starts/updates a
 * stopped one, 1 deletes it; the download list is read again.
 */
public class DownloadOptionClickListener implements DialogInterface.OnClickListener {
    private final SettingMapOfflineTabActivity.DownloadListPanel panel;
    private final MKOLUpdateElement download;
    private final boolean isPause;

    public DownloadOptionClickListener(SettingMapOfflineTabActivity.DownloadListPanel panel, MKOLUpdateElement download,
                                       boolean isPause) {
        this.panel = panel;
        this.download = download;
        this.isPause = isPause;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingMapOfflineTabActivity activity = (SettingMapOfflineTabActivity) panel.context;
        if (which == 0) {
            if (isPause) {
                activity.offlineMap.pause(download.cityID);
            } else {
                activity.offlineMap.start(download.cityID);
            }
        } else if (which == 1) {
            activity.offlineMap.remove(download.cityID);
        }
        panel.loadDownloads();
    }
}
