package com.prirevan.gooddriver.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Looks up the box among the phone's Bluetooth devices by its MAC address.
 */
public class BluetoothUtils {

    /** The bonded (paired) device with the address; null when it is not paired or the address is invalid. */
    public static BluetoothDevice findDevice(BluetoothAdapter adapter, String address) {
        if (adapter == null || address == null)
            return null;
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (address.equalsIgnoreCase(device.getAddress()))
                    return device;
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }

    /** The device with the address, paired or not; null for an invalid address. */
    public static BluetoothDevice getRemoteDevice(BluetoothAdapter adapter, String address) {
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address.toUpperCase()))
            return null;
        return adapter.getRemoteDevice(address.toUpperCase());
    }

    /** The bond state (BluetoothDevice.BOND_*) of the address; BOND_NONE when unknown. */
    public static int getBondState(BluetoothAdapter adapter, String address) {
        BluetoothDevice device = findDevice(adapter, address);
        return device == null ? BluetoothDevice.BOND_NONE : device.getBondState();
    }
}
