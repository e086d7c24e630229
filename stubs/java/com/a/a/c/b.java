// Stand-in for the obfuscated BLE library used by the HUD client: a found BLE device.
package com.a.a.c;

import android.bluetooth.BluetoothDevice;

public class b {
    private final BluetoothDevice device;
    private final String mac;
    private final String name;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestamp;

    public b(BluetoothDevice device) {
        this(device, 0, null, System.currentTimeMillis());
    }

    public b(BluetoothDevice device, int rssi, byte[] scanRecord, long timestamp) {
        this.device = device;
        this.mac = device == null ? null : device.getAddress();
        String n = null;
        try {
            n = device == null ? null : device.getName();
        } catch (SecurityException e) {
            n = null;
        }
        this.name = n;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.timestamp = timestamp;
    }

    /** The device name (may be null). */
    public String a() {
        return name;
    }

    /** The MAC address. */
    public String b() {
        return mac;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b && mac != null && mac.equals(((b) o).mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }
}
