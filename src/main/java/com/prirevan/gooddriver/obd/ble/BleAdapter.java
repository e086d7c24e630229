/*
 * Bluetooth adapter toggler that passes the fixed code 2 to AdapterToggler with its context and
 * adapter.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BleAdapter extends AdapterToggler {
    public BleAdapter(Context context, BluetoothAdapter adapter) {
        super(context, adapter, 2);
    }
}
