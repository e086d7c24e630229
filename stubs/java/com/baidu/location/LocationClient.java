// Stand-in for the Baidu location SDK: the location client, a device. No network or GPS is read: the fixes
// given to deliverLocation go to the listeners of every started client, on the main thread;
// start() and requestLocation() hand over the last fix given.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static final List<LocationClient> STARTED = new CopyOnWriteArrayList<>();
    private static BDLocation lastLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        setLocOption(option);
    }

    /** Hands a fix to every started client (the device reporting a position). */
    public static void deliverLocation(BDLocation location) {
        lastLocation = location;
        for (LocationClient c : STARTED) {
            c.post(location);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) abstractListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        abstractListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void start() {
        if (started) return;
        started = true;
        STARTED.add(this);
        if (lastLocation != null) post(lastLocation);
    }

    public void stop() {
        started = false;
        STARTED.remove(this);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix: 0 when one will be delivered, 6 when none is known, 1 when not started. */
    public int requestLocation() {
        if (!started) return 1;
        if (lastLocation == null) return 6;
        post(lastLocation);
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation == null ? null : new BDLocation(lastLocation);
    }

    private void post(final BDLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) deliver(location);
            }
        });
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(new BDLocation(location));
        }
        for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
            l.onReceiveLocation(new BDLocation(location));
        }
    }
}
