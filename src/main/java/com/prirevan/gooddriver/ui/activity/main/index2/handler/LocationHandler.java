/*
 * Supplies a location for card loading. It reuses a cached position unless a refresh is asked for
 * or the cached one is stale, and it starts at most one PhoneNaviLocation request at a time. It
 * also keeps the city of the latest successful fix for getCity.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.handler;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.a.LastLocationPrefs;
import com.prirevan.gooddriver.model.b.MapLatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.module.a.c.NaviLocation;
import com.prirevan.gooddriver.module.a.c.PhoneNaviLocation;

class LocationHandler
{
    /**
     * Five minutes in milliseconds, compared against differences of SystemClock.elapsedRealtime.
     */
    private static final int AUTO_REFRESH_LOCATION_TIME = 5 * 60 * 1000;

    private Context mApp;
    private PhoneNaviLocation mUserNaviLocation = null;
    private String mCity;

    private MapLatLng mLastLocation = null;    // 上一次的定位
    private long mLastLocationTime = 0;    // 上一次的定位时间

    LocationHandler(Context context)
    {
        mApp = context.getApplicationContext();
    }

    /**
     * Falls back to LastLocationPrefs.getLastLocation(mApp) once, then caches that result as the last location.
     */
    private MapLatLng getLastLocation()
    {
        if (mLastLocation == null)
            mLastLocation = LastLocationPrefs.getLastLocation(mApp);
        return mLastLocation;
    }

    String getCity()
    {
        return mCity;
    }

    /**
     * Example: a fix stored at elapsed time 1,000,000 ms is reused for a non-show call at
     * 1,250,000, because 250,000 < 300,000, but a call at 1,300,000 starts a new request. A
     * location read only from LastLocationPrefs leaves mLastLocationTime at 0, so it triggers a
     * request whenever none is pending.
     */
    void loadLocation(boolean isShow, final OnLocationCallback callback)
    {
        if (mUserNaviLocation != null)
        {
            // 如果正在获取定位中，则直接使用上一次定位
            callback.callback(getLastLocation(), false);
        } else if (mLastLocation == null ||
                isShow ||
                mLastLocationTime == 0 ||
                (SystemClock.elapsedRealtime() - mLastLocationTime) >= AUTO_REFRESH_LOCATION_TIME)
        {
            // 需要刷新或定位过时等，则重新获取一次定位
            mUserNaviLocation = new PhoneNaviLocation(mApp);
            mUserNaviLocation.setOnLocationResultListener(new NaviLocation.OnLocationListener()
            {
                @Override
                public void onLocationChanged(USER_NAVI_POINT point)
                {
                    // Cleared first so that the next loadLocation can start a new request. When
                    // point is null the callback still runs, with the cached or stored location
                    // and isLocation false.
                    mUserNaviLocation = null;

                    if (point != null)
                    {
                        mLastLocationTime = SystemClock.elapsedRealtime();
                        mCity = point.getCity();
                    }

                    boolean isLocation;
                    MapLatLng location;
                    if (point != null)
                    {
                        isLocation = true;
                        mLastLocation = location = new MapLatLng(point.getUNP_LAT(), point.getUNP_LNG());
                    } else
                    {
                        isLocation = false;
                        location = getLastLocation();
                    }
                    callback.callback(location, isLocation);
                }
            });
            mUserNaviLocation.requestLocation();
        } else
        {
            // 从历史定位中读取
            callback.callback(mLastLocation, false);
        }
    }

    /**
     * Stops only the pending request; the cached location and city stay in place.
     */
    void release()
    {
        if (mUserNaviLocation != null)
        {
            mUserNaviLocation.stopRequestLocation();
            mUserNaviLocation = null;
        }
    }

    public interface OnLocationCallback
    {
        void callback(MapLatLng location, boolean isLocation);
    }
}
