package com.prirevan.gooddriver.driving;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Searches for the box once more after a failed connect. A found box, or the given one after a
 * search that merely did not see it, goes to onDeviceFound (with the search's error, if any); a
 * phone whose Bluetooth cannot be used goes to onDeviceFailed. Listener calls run on the main
 * thread.
 */
public class BluetoothDeviceThread extends Thread {

    public interface DeviceListener {
        boolean isActivityFinish();

        void onDeviceFound(BluetoothDevice found, ErrorCode discoveryErrorCode);

        void onDeviceFailed(ErrorCode errorCode);
    }

    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final DeviceListener listener;

    public BluetoothDeviceThread(Context context, BluetoothAdapter adapter, BluetoothDevice device,
                                 DeviceListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void run() {
        setName("BluetoothDeviceThread");
        new BoxSearch(context, adapter, device) {
            @Override
            void onFound(final BluetoothDevice found) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!listener.isActivityFinish())
                            listener.onDeviceFound(found, null);
                    }
                });
            }

            @Override
            void onNotFound(final ErrorCode error) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener.isActivityFinish())
                            return;
                        if (device != null && (error == ErrorCode.DiscoverNoFound || error == ErrorCode.DiscoverTimeOut))
                            listener.onDeviceFound(device, error);
                        else
                            listener.onDeviceFailed(error == ErrorCode.BluetoothNoExist
                                    ? ErrorCode.DiscoverCannotOpenBluetooth : error);
                    }
                });
            }

            @Override
            boolean isAbandoned() {
                return listener.isActivityFinish();
            }
        }.search();
    }
}
