/*
 * Confirm handler for the trip-ID dialog. It parses the typed text as a long, asks the activity's
 * route manager to load the GPS track for that ID, and stores the ID so NaviDialogs can prefill it
 * next time.
 */
package com.prirevan.gooddriver.navi.route.helper;

import com.prirevan.gooddriver.module.driving.DrivingRouteManager;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;

final class LineIdInputListener implements BaseCommonInputDialog.OnSureClickListener<String> {
    final DrivingMainFragmentActivity activity;

    LineIdInputListener(DrivingMainFragmentActivity drivingMainFragmentActivity) {
        this.activity = drivingMainFragmentActivity;
    }

    @Override
    public void onSureClick(int position, String text) {
        DrivingService drivingService = this.activity.getDrivingService();
        // Without a service or a route manager, the input is dropped with no message.
        DrivingRouteManager navi = drivingService == null ? null : drivingService.getNavigation();
        if (navi != null) {
            try {
                long dcId = Long.parseLong(text);
                // The track is loaded before the ID is saved, so if parsing or loading throws, the
                // stored ID stays unchanged and only the error toast is shown.
                navi.loadGpsTrack(this.activity, dcId);
                ConfigStore.setDebugRid(this.activity, dcId);
            } catch (Exception e) {
                MessageHelper.showToast("行程ID输入有误");
            }
        }
    }
}
