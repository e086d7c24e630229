/*
 * Starts a connection attempt. When the manager reports connected, it clears any previous device
 * and binds with owner.scanTimeout, passing results to owner.searchCallback. Otherwise it resets
 * state to 0 and reports onConnectFail.
 */
package com.prirevan.gooddriver.hud.ble;

import com.pelrovan.hudble.HudManager;

class ConnectTask implements Runnable {
    final HudNaviController owner;

    ConnectTask(final HudNaviController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (HudManager.getInstance().isConnected()) {
            owner.connectedDevice = null;
            HudManager.getInstance().bindDevice(owner.scanTimeout, owner.searchCallback);
            return;
        }
        owner.state = 0;
        owner.notifyStateChanged();
        if (owner.stateListener != null) {
            owner.stateListener.onConnectFail();
            owner.log("没有打开蓝牙");
        }
    }
}
