package com.prirevan.gooddriver.obd.e;

import com.prirevan.gooddriver.obd.ble.BluetoothUtils;

/**
 * Checks on a box's Bluetooth address.
 */
public class BluetoothAddressCheck
{
    /** True when the text is a usable Bluetooth address (see {@link BluetoothUtils#isValidAddress}). */
    public static boolean isValidAddress(String address)
    {
        return BluetoothUtils.isValidAddress(address);
    }
}
