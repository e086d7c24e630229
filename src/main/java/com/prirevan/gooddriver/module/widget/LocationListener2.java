/*
 * Receives one location result for the widget, stores it on the manager and passes it on. A fix
 * replaces manager.location. A failure keeps any earlier location and falls back to the saved last
 * location only when none exists. The callback always gets manager.location, which may still be
 * null.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.task.Callback;

class LocationListener2 implements LocationRequester.LocationResultListener {
    final Callback callback;
    final RoadWidgetManager manager;

    LocationListener2(RoadWidgetManager roadWidgetManager, Callback callback) {
        this.manager = roadWidgetManager;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(USER_NAVI_POINT data) {
        // The request has finished, so stopLocation no longer needs to stop it.
        this.manager.locator = null;
        if (data != null) {
            this.manager.location = new ShiftedPoint(data.getUNP_LAT(), data.getUNP_LNG());
        } else if (this.manager.location == null) {
            this.manager.location = ConfigStore.getLastLocation(this.manager.context);
        }
        RoadWidgetManager.log("loadLocation onLocationChanged " + (data == null ? "failed" : "succeed"));
        this.callback.callback(this.manager.location);
    }
}
