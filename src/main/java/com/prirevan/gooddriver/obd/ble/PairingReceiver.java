package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers the pairing request of the OBD adapter being connected with the adapters' usual PIN, so
 * the user is not asked for it.
 */
class PairingReceiver extends BroadcastReceiver {
    /** The PIN that ELM327-type Bluetooth adapters use. */
    private static final String PIN = "1234";

    private final BluetoothConnect connect;

    PairingReceiver(BluetoothConnect connect) {
        this.connect = connect;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null || !device.getAddress().equals(connect.address)) return;
        try {
            BluetoothUtils.setPin(device, PIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
