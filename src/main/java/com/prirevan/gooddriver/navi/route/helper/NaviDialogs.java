/*
 * Opens two debug input dialogs one after the other: a trip-ID dialog handled by
 * LineIdInputListener, and a route-state dialog handled by RouteNameInputListener.
 */
package com.prirevan.gooddriver.navi.route.helper;

import com.prirevan.gooddriver.module.driving.DrivingRouteManager;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;

public class NaviDialogs {

    public static void showRouteInputDialogs(DrivingMainFragmentActivity activity) {

        CommonTextInputDialog id = new CommonTextInputDialog(activity);
        id.setOnSureClickListener(new LineIdInputListener(activity));
        // A stored ID of 0 means none was saved, so the field starts empty instead of showing 0.
        long b = ConfigStore.getDebugRid(activity);
        id.showDialog(0, 14, "14位行程ID：2017010000002", "14位行程ID：2017010000002", b == 0 ? null : "" + b);

        CommonTextInputDialog navi = new CommonTextInputDialog(activity);
        navi.setOnSureClickListener(new RouteNameInputListener(activity));
        DrivingService s = activity.getDrivingService();
        DrivingRouteManager rt = s == null ? null : s.getNavigation();
        // Prefilled with loadStateString, so the confirmed text goes back through restoreState;
        // with no route manager the field starts empty.
        navi.showDialog(0, 20, "跳过点数及模拟速度(以;隔开)", "跳过点数及模拟速度(以;隔开)", rt == null ? null : rt.loadStateString());
    }
}
