/*
 * Wraps the platform LocationManager for one status listener. The constructor probes the GPS
 * provider once and keeps the result in providerState, which decides whether start listens to GPS
 * or, with no GPS device, to the network provider, at 1000 ms and 1 m. DeviceLocationListener
 * writes lastLocation and waitingFix through package fields and forwards events to the
 * GpsStatusListener and the optional LocationCallback. The started flag makes repeated start or
 * stop calls do nothing.
 */
package com.prirevan.gooddriver.module.driving.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

public class DeviceLocationHelper {

    public static final int NO_GPS_DEVICE = -2;  //  本地没有GPS设备
    final int providerState;

    private boolean started = false;

    /**
     * True until the first GPS fix, which the listener reports once as provider state 1.
     */
    boolean waitingFix = false;

    private LocationManager locationManager = null;
    private LocationListener locationListener;

    GpsStatusListener statusListener = null;

    LocationCallback locationCallback = null;

    Location lastLocation;

    /**
     * statusListener must not be null, because start and the listener call it without checks.
     * providerState is fixed here, so turning GPS on later does not change the provider start
     * chooses.
     */
    public DeviceLocationHelper(Context context, GpsStatusListener statusListener) {
        waitingFix = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.statusListener = statusListener;
        providerState = checkProviderState(context);
        locationListener = new DeviceLocationListener(this);
    }

    /**
     * Returns 0 if GPS is enabled, -1 if present but disabled, and NO_GPS_DEVICE when there is no
     * provider list, no GPS entry, or the enabled check throws.
     */
    private static int checkProviderState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS设备, 获取当前是否可以定位，定位状态
        List<String> providerList = locationManager.getAllProviders();
        if (providerList != null) {
            for (String provider : providerList) {
                if (provider == null) continue;
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    try {
                        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                ? 0 : -1;
                    } catch (Exception e) {
                        return NO_GPS_DEVICE;
                    }
                }
            }
        }
        // 无GPS设备
        return NO_GPS_DEVICE;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        // A failed request, such as a missing location permission, is only printed; in the GPS
        // branch it also skips onProviderState, but the status report below still runs.
        try {
            if (providerState == NO_GPS_DEVICE) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);
            } else {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
                if (providerState == 0) {
                    statusListener.onProviderState(0);
                } else {
                    statusListener.onProviderState(-1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an enabled GPS reports status 0 here; disabled GPS and the network fallback both
        // report -1.
        if (providerState == -1
                || providerState != 0) {
            statusListener.onGpsStatusChanged(-1);
        } else {
            statusListener.onGpsStatusChanged(0);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // lastLocation is kept after stopping, and a later start registers the same listener
        // again.
        locationManager.removeUpdates(locationListener);
    }

    public interface GpsStatusListener {
        /**
         * 1, 定位成功
         * 0, GPS已开启
         * -1, GPS未开启
         */
        void onProviderState(int providerState);

        /**
         * -1, 不可见
         * 0, 连接中
         * 1, 可见
         */
        void onGpsStatusChanged(int status);

        void onLocationInfo(LocationInfo locationInfo);
    }

    public interface LocationCallback {
        void onLocationInfo(LocationInfo locationInfo);

        void onLocationChanged(Location newLocation);
    }

}
