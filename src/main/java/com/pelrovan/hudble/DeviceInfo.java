/*
 * Holds what is known about one device, keyed by the serial number given to the constructor; every
 * other field starts at null or zero and is filled only through its setter. Two instances are
 * equal when their serial numbers match, whatever the other fields hold.
 */
package com.pelrovan.hudble;

import com.a.a.c.b;

public class DeviceInfo {
    private String serialNumber;
    private b listener;
    private String model;
    private int batteryLevel;
    private String hardwareVersion;
    private String version;
    private int type;

    public DeviceInfo(String sn) {
        this.serialNumber =sn;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setListener(b listener) {
        this.listener = listener;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object other) {
        // Any argument that is not a DeviceInfo, including null, gives false. A null serial number
        // on the other instance makes the equals call throw NullPointerException.
        if (other instanceof DeviceInfo) {
            DeviceInfo tmp = (DeviceInfo)other;
            return tmp.serialNumber.equals(serialNumber);
        }
        return false;
    }
}
