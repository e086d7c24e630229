/*
 * Package-private update hook: bindDevice receives a DeviceCallback, onFirmwareData receives raw
 * firmware bytes.
 */
package com.pelrovan.hudble.client;

abstract class UpdateCallback2 {
    abstract void bindDevice(DeviceCallback callback);

    abstract void onFirmwareData(byte[] data);
}
