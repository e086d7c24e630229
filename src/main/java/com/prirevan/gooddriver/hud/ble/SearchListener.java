/*
 * Handles search results. onDevice filters found devices by model and, when owner.deviceAddress is
 * set, by serial number, then records the device and calls beginConnect. onAck counts searches
 * that ended without a device in owner.searchCount. It retries or waits until the count reaches
 * three, then resets it and reports onConnectFail.
 */
package com.prirevan.gooddriver.hud.ble;

import com.pelrovan.hudble.DeviceInfo;
import com.pelrovan.hudble.HudManager;
import com.pelrovan.hudble.client.DeviceInfoListener;

class SearchListener implements DeviceInfoListener {

    final HudNaviController owner;

    SearchListener(final HudNaviController owner) {
        this.owner = owner;
    }

    @Override
    public void onAck() {
        // Once a device has been accepted, later acks are ignored, so a connect in progress is not
        // followed by more searches.
        if (owner.connectedDevice != null) {
            return;
        }
        if (owner.connectionState == 1) {
            if (owner.state == 1 && owner.started) {
                owner.startSearch();
            }
            owner.searchCount++;
            if (owner.searchCount < 3) {
                return;
            }
            owner.searchCount = 0;
            if (owner.stateListener == null) {
                return;
            }
            owner.stateListener.onConnectFail();
            if (owner.connectionState != 2) {
                return;
            }
        } else {
            // Outside connectionState 1, the count drives retries: acks 1 and 2 start another
            // search, and the third resets the count to 0, sets state 0 and reports failure.
            owner.searchCount++;
            if (owner.searchCount < 3) {
                owner.startSearch();
                return;
            }
            owner.searchCount = 0;
            owner.log("停止搜索HUD");
            owner.state = 0;
            owner.notifyStateChanged();
            if (owner.stateListener == null) {
                return;
            }
            owner.stateListener.onConnectFail();
            if (owner.connectionState != 2) {
                return;
            }
        }
        owner.log("找不到HUD");
    }

    @Override
    public void onDevice(final DeviceInfo deviceInfo) {
        owner.log("搜索HUD成功：" + deviceInfo.getModel() + " ," + deviceInfo.getSerialNumber());
        if (!owner.isSupportedDevice(deviceInfo.getModel())) {
            return;
        }
        // With a remembered address, a supported device with a different serial number is skipped
        // and the search continues.
        if (owner.deviceAddress != null) {
            if (!deviceInfo.getSerialNumber().equals(owner.deviceAddress)) {
                return;
            }
            owner.connectedDevice = deviceInfo;
            HudManager.getInstance().refresh();
            owner.searchCount = 0;
        } else {
            owner.connectedDevice = deviceInfo;
            HudManager.getInstance().refresh();
        }
        owner.beginConnect(deviceInfo);
    }
}
