package com.prirevan.gooddriver.driving;

import android.content.Context;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;

/**
 * Follows the connect held by {@link AutoConnectManager} (for instance one the auto-connect
 * started) until the listener's screen finishes, and reports each change of its state on the main
 * thread: connecting, connected or disconnected.
 */
public class WatchThread extends Thread {

    public interface WatchListener {
        boolean isActivityFinish();

        void onConnecting();

        void onConnected();

        void onDisconnected();
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final long POLL_MS = 500L;

    private final Context context;
    private final WatchListener listener;

    public WatchThread(Context context, WatchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static int readState() {
        AutoConnectManager manager = AutoConnectManager.getInstance();
        if (manager.isConnecting())
            return CONNECTED;
        ObdChannel device = manager.getDeviceConnect();
        if (device != null && !device.isCompatible())
            return CONNECTING;
        VehicleConnector2 vehicle = manager.getVehicleConnect();
        if (vehicle != null && !vehicle.isReady())
            return CONNECTING;
        return DISCONNECTED;
    }

    @Override
    public void run() {
        setName("WatchThread");
        int last = DISCONNECTED;
        while (!listener.isActivityFinish()) {
            final int state = readState();
            if (state != last) {
                last = state;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.isActivityFinish())
                            return;
                        switch (state) {
                            case CONNECTING:
                                listener.onConnecting();
                                break;
                            case CONNECTED:
                                listener.onConnected();
                                break;
                            default:
                                listener.onDisconnected();
                                break;
                        }
                    }
                });
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
