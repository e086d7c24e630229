package com.prirevan.gooddriver.driving;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Searches for the given box before the vehicle function scan; the outcome reaches the listener on
 * the main thread.
 */
public class BluetoothScanner extends Thread {

    public interface ScanListener {
        boolean isActivityFinish();

        void onDeviceFound(BluetoothDevice device);

        void onDeviceNotFound(ErrorCode errorCode);
    }

    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final ScanListener listener;

    public BluetoothScanner(Context context, BluetoothAdapter adapter, BluetoothDevice device, ScanListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.device = device;
        this.listener = listener;
    }

    @Override
    public void run() {
        setName("BluetoothScanner");
        new BoxSearch(context, adapter, device) {
            @Override
            void onFound(final BluetoothDevice found) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!listener.isActivityFinish())
                            listener.onDeviceFound(found);
                    }
                });
            }

            @Override
            void onNotFound(final ErrorCode error) {
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!listener.isActivityFinish())
                            listener.onDeviceNotFound(error);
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
