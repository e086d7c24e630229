/*
 * Contract for device events (connection, names, raw data, HudConfig packets, state,
 * notifications, found devices, errors); HudClient builds its implementation, HudClientCallbacks.
 */
package com.pelrovan.hudble.client;

import com.pelrovan.hudble.HudConfig;

interface DeviceCallback {

    void onConnected();

    void onName(String name);

    void onNameWithRssi(String name, int rssi);

    void onData(String address, int rssi, byte[] data);

    void onPacket(HudConfig hudConfig);

    void onState(int state);

    void onNotify(int cmdCode, int type, String data);

    void onDeviceFound(String address, int rssi);

    void onError(int code);
}
