/*
 * Confirm handler for the route-state dialog: the typed text goes unchanged to the route manager's
 * restoreState, which pairs with the loadStateString value that NaviDialogs prefills.
 */
package com.prirevan.gooddriver.navi.route.helper;

import com.prirevan.gooddriver.module.driving.DrivingRouteManager;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;

final class RouteNameInputListener implements BaseCommonInputDialog.OnSureClickListener<String> {
    final DrivingMainFragmentActivity activity;

    RouteNameInputListener(DrivingMainFragmentActivity drivingMainFragmentActivity) {
        this.activity = drivingMainFragmentActivity;
    }

    @Override
    public void onSureClick(int position, String text) {
        DrivingService drivingService = this.activity.getDrivingService();
        // With no service or route manager, the input is dropped silently.
        DrivingRouteManager navi = drivingService == null ? null : drivingService.getNavigation();
        if (navi != null) {
            navi.restoreState(text);
        }
    }
}
