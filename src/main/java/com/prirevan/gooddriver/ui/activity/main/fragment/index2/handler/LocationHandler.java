/*
 * Supplies a location for the home-screen cards, starting a new fix only when needed and otherwise
 * answering from the last known point. At most one request runs at a time, and callers during it
 * get the last location at once with success false. The city from the latest successful fix is
 * kept for getCity.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.handler;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.prefs.ConfigStore;

class LocationHandler {
    /**
     * Five minutes in milliseconds (300000), the age after which a cached fix is renewed.
     */
    private static final int AUTO_REFRESH_LOCATION_TIME = 1000 * 60 * 5;
    private Context mApp;
    private String mCity;
    private NaviLocationRequester mUserNaviLocation = null;
    private ShiftedPoint mLastLocation = null;
    private long mLastLocationTime = 0;

    LocationHandler(Context app) {
        mApp = app.getApplicationContext();
    }

    /**
     * When no fix is held in memory, this loads the stored location from ConfigStore and keeps it.
     */
    private ShiftedPoint getLastLocation() {
        if (mLastLocation == null)
            mLastLocation = ConfigStore.getLastLocation(mApp);
        return mLastLocation;
    }

    String getCity() {
        return mCity;
    }

    void loadLocation(boolean refresh, final OnLocationCallback callback) {
        if (mUserNaviLocation != null) {//定位中, 避免造成多次定位
            callback.callback(getLastLocation(), false);
            return;
        }
        // For example, a fix taken at elapsed time 100000 ms and a call at 350000 ms give an age
        // of 250000 ms, which is under the limit, so without refresh the cached point is returned
        // with success false. A point only loaded from ConfigStore leaves mLastLocationTime at
        // zero, so it still starts a new fix.
        if (mLastLocation == null || refresh || mLastLocationTime == 0 || (SystemClock.elapsedRealtime() - mLastLocationTime) >= AUTO_REFRESH_LOCATION_TIME) {
            mUserNaviLocation = new NaviLocationRequester(mApp);
            mUserNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {
                @Override
                public void onLocationChanged(USER_NAVI_POINT point) {
                    // Cleared first, so that later calls can start a new request.
                    mUserNaviLocation = null;
                    if (point != null) {
                        mLastLocationTime = SystemClock.elapsedRealtime();
                        mCity = point.getCity();
                    }
                    ShiftedPoint lastLocation;
                    boolean success;
                    if (point != null) {
                        lastLocation = new ShiftedPoint(point.getUNP_LAT(), point.getUNP_LNG());
                        mLastLocation = lastLocation;
                        success = true;
                    } else {
                        // On failure, neither the time nor the city is updated, and the caller
                        // gets the stored fallback point.
                        lastLocation = getLastLocation();
                        success = false;
                    }
                    callback.callback(lastLocation, success);
                }
            });
            mUserNaviLocation.requestLocation();
        } else
            callback.callback(mLastLocation, false);
    }

    void release() {
        if (mUserNaviLocation != null) {
            mUserNaviLocation.stopRequestLocation();
            mUserNaviLocation = null;
        }
    }

    public interface OnLocationCallback {
        void callback(ShiftedPoint lastLocation, boolean loadLocationSuccess);
    }
}
