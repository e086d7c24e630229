/*
 * Adapts platform LocationListener callbacks to the helper's listeners. Provider status codes
 * become -1, 0 or 1, and a status is logged only when it differs from the previous one. GPS fixes
 * are converted to LocationInfo and forwarded, the first one also reporting provider state 1;
 * other fixes are converted only when the helper has no GPS device. Every non-null fix updates
 * lastLocation and reaches LocationCallback.onLocationChanged when one is set.
 */
package com.prirevan.gooddriver.module.driving.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.prirevan.gooddriver.tool.LogHelper;

class DeviceLocationListener implements LocationListener {

    final DeviceLocationHelper helper;

    private int lastStatus;

    DeviceLocationListener(DeviceLocationHelper helper) {
        this.helper = helper;
        // Starts at 0, the value of LocationProvider.OUT_OF_SERVICE, so a first out-of-service
        // report is not logged.
        lastStatus = 0;
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Any other status code sends no callback but is still remembered for the change check.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                helper.statusListener.onGpsStatusChanged(-1);
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                helper.statusListener.onGpsStatusChanged(0);
                break;
            case LocationProvider.AVAILABLE:
                helper.statusListener.onGpsStatusChanged(1);
                break;
        }
        if (lastStatus != status) {
            LogHelper.write("DeviceLocationHelper onStatusChanged:" + provider + ",status" + status);
        }
        lastStatus = status;
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Enabling only reports 0; status 1 waits for a GPS fix.
        helper.statusListener.onGpsStatusChanged(0);
        LogHelper.write("DeviceLocationHelper onProviderEnabled:" + provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        helper.statusListener.onGpsStatusChanged(-1);
        LogHelper.write("DeviceLocationHelper onProviderDisabled:" + provider);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        helper.lastLocation = location;
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            LocationInfo gpsInfo = LocationInfo.fromLocation(location);
            helper.statusListener.onLocationInfo(gpsInfo);
            if (helper.locationCallback != null) {
                helper.locationCallback.onLocationInfo(gpsInfo);
            }
            // waitingFix is cleared before reporting, so provider state 1 is sent once per helper.
            if (helper.waitingFix) {
                helper.waitingFix = false;
                LogHelper.write("GPS定位成功");
                helper.statusListener.onProviderState(1);
            }
            helper.statusListener.onGpsStatusChanged(1);
        } else if (helper.providerState == DeviceLocationHelper.NO_GPS_DEVICE) {
            LocationInfo gpsInfo = LocationInfo.fromLocation(location);
            helper.statusListener.onLocationInfo(gpsInfo);
            if (helper.locationCallback != null) {
                helper.locationCallback.onLocationInfo(gpsInfo);
            }
        }
        if (helper.locationCallback != null) {
            helper.locationCallback.onLocationChanged(location);
        }
    }

}
