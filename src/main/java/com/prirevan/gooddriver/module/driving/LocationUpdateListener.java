/*
 * Handles the result of a location request for the manager. A null point ends navigation through
 * finishNavigation(null, false), while a real fix is logged, wrapped as a RouteMatchPoint built
 * from its latitude and longitude, and passed to dispatchLocation.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.navi.route.LocationRequester;

class LocationUpdateListener implements LocationRequester.LocationResultListener {

    final DrivingRouteManager owner;

    LocationUpdateListener(DrivingRouteManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(USER_NAVI_POINT navi_point) {
        // Cleared before either branch, so the finished request is released on success and failure
        // alike.
        owner.locationRequester = null;

        if (navi_point == null) {
            DrivingRouteManager.logInfo("定位失败，挂起");
            owner.finishNavigation(null, false);
        } else {
            DrivingRouteManager.logInfo("定位成功(" + navi_point.getUNP_LAT() + "," + navi_point.getUNP_LNG() + ")");
            owner.dispatchLocation(new RouteMatchPoint(
                    new ShiftedPoint(navi_point.getUNP_LAT(), navi_point.getUNP_LNG())));
        }
    }
}
