// Stand-in for the AMap location SDK: the location client, fed by the device's own location
// providers (android.location.LocationManager). Address fields stay empty.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<AMapLocationListener>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener deviceListener;
    private AMapLocation lastKnown;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnown;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = null;
        try {
            if (lm != null) {
                providers = new ArrayList<String>(lm.getProviders(true));
                providers.remove(LocationManager.PASSIVE_PROVIDER);
            }
        } catch (SecurityException e) {
            providers = null;
        }
        if (providers == null || providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider");
            return;
        }
        if (option.isOnceLocationLatest()) {
            Location best = null;
            try {
                for (String p : providers) {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            } catch (SecurityException e) {
                fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "permission denied");
                return;
            }
            if (best != null && option.isOnceLocation()) {
                deliver(best);
                return;
            }
        }
        deviceListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!started) return;
                deliver(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String p : providers) {
                lm.requestLocationUpdates(p, option.getInterval(), 0f, deviceListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deviceListener = null;
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "permission denied");
        }
    }

    private void deliver(Location fix) {
        final AMapLocation result = new AMapLocation(fix);
        result.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        result.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_CELL);
        lastKnown = result;
        if (option.isOnceLocation()) stopLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapLocationListener l : listeners) l.onLocationChanged(result);
            }
        });
    }

    private void fail(int code, String info) {
        final AMapLocation result = new AMapLocation("lbs");
        result.setErrorCode(code);
        result.setErrorInfo(info);
        if (option.isOnceLocation()) started = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapLocationListener l : listeners) l.onLocationChanged(result);
            }
        });
    }

    public void stopLocation() {
        started = false;
        if (deviceListener != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) lm.removeUpdates(deviceListener);
            deviceListener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
