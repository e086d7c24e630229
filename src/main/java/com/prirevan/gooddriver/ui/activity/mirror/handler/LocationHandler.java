/*
 * Supplies a location for road loading and keeps a fix for five minutes. loadLocation returns the
 * cached fix without a request when it is fresh and not forced; otherwise it starts one
 * NaviLocationRequester. While a request is pending, further calls get the last known point at
 * once, from memory or from ConfigStore, with isRefresh false. The result listener clears the
 * pending request, stores the new fix and city on success, and reports isRefresh true, or falls
 * back to the last known point on a null result. release stops a pending request.
 */
package com.prirevan.gooddriver.ui.activity.mirror.handler;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.prefs.ConfigStore;

class LocationHandler {
    /**
     * Five minutes, in milliseconds, compared against SystemClock.elapsedRealtime().
     */
    private static final int AUTO_REFRESH_LOCATION_TIME = 300000;

    private Context mApp;

    private String mCity;

    private NaviLocationRequester mUserNaviLocation = null;

    private ShiftedPoint mLastLocation = null;
    /**
     * Zero until a request succeeds, so a point read only from ConfigStore always counts as stale.
     */
    private long mLastLocationTime = 0;

    LocationHandler(Context context) {
        mApp = context.getApplicationContext();
    }

    /**
     * Falls back to the point saved in ConfigStore the first time nothing is held in memory.
     */
    private ShiftedPoint getLastLocation() {
        if (mLastLocation == null) {
            mLastLocation = ConfigStore.getNaviLatLng(mApp);
        }
        return mLastLocation;
    }

    /**
     * Set only by a location result that is not null; it stays null until then.
     */
    String getCity() {
        return mCity;
    }

    void loadLocation(boolean force, final OnLocationCallback callback) {
        ShiftedPoint point;
        // A request is already pending, so no second request is started and the caller gets the
        // last known point.
        if (mUserNaviLocation != null) {
            point = getLastLocation();
        } else {
            if (mLastLocation != null && !force) {
                // Example: a fix at elapsed time 1,000,000 and a call at 1,200,000 differ by
                // 200,000, which is under 300,000, so the cached point is returned.
                if (mLastLocationTime != 0 && SystemClock.elapsedRealtime() - mLastLocationTime < AUTO_REFRESH_LOCATION_TIME) {
                    point = mLastLocation;
                    callback.callback(point, false);
                    return;
                }
            }

            mUserNaviLocation = new NaviLocationRequester(mApp);
            mUserNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {

                @Override
                public void onLocationChanged(USER_NAVI_POINT navi_point) {
                    // Cleared first, so that the next loadLocation can start a new request even
                    // when this result is null.
                    mUserNaviLocation = null;
                    if (navi_point != null) {
                        mLastLocationTime = SystemClock.elapsedRealtime();
                        mCity = navi_point.getCity();
                    }
                    ShiftedPoint point;
                    boolean isNew;
                    if (navi_point != null) {
                        point = new ShiftedPoint(navi_point.getUNP_LAT(), navi_point.getUNP_LNG());
                        mLastLocation = point;
                        isNew = true;
                    } else {
                        point = getLastLocation();
                        isNew = false;
                    }
                    callback.callback(point, isNew);
                }

            });
            mUserNaviLocation.requestLocation();
            return;
        }
        callback.callback(point, false);
    }

    void release() {
        if (mUserNaviLocation != null) {
            mUserNaviLocation.stopRequestLocation();
            mUserNaviLocation = null;
        }
    }

    public interface OnLocationCallback {
        /**
         * isRefresh is true only when a new fix has just been obtained.
         */
        void callback(ShiftedPoint point, boolean isRefresh);
    }

}
