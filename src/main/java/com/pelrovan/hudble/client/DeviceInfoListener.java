/*
 * Callback pair for an acknowledgement and for a received DeviceInfo.
 */
package com.pelrovan.hudble.client;

import com.pelrovan.hudble.DeviceInfo;

public interface DeviceInfoListener {
    void onAck();

    void onDevice(DeviceInfo info);
}
