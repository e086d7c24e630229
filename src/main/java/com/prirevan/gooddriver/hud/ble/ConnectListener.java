/*
 * Reacts to connection outcomes reported by the HUD library by updating the shared
 * HudNaviController fields. A successful connect starts the manager and sets state 3. A failure
 * clears connectedDevice and sets state 0. It then ends any update progress, either restarts the
 * search or stays idle, and reports onConnectFail.
 */
package com.prirevan.gooddriver.hud.ble;

import com.pelrovan.hudble.HudManager;
import com.pelrovan.hudble.client.StatusListener;

class ConnectListener implements StatusListener {

    final HudNaviController owner;

    ConnectListener(final HudNaviController owner) {
        this.owner = owner;
    }

    @Override
    public void onConnect() {
        owner.log("HUD连接成功");
        // Arms the one-shot version forward in UpdateListener.onVersion before the manager starts.
        HudNaviController.versionRequested = true;
        HudManager.getInstance().start();
        owner.state = 3;
        owner.notifyStateChanged();
    }

    @Override
    public void onStatusCode(int statusCode) {
        owner.log("HUD连接失败：" + statusCode);
        // Only code -12 closes the manager and only -101 sends onDisconnected; every failure code
        // still runs the reset that follows.
        if (statusCode == -12) {
            HudManager.getInstance().close();
        } else if (statusCode == -101 && owner.stateListener != null) {
            owner.stateListener.onDisconnected();
        }
        owner.connectedDevice = null;
        owner.state = 0;
        owner.notifyStateChanged();
        // An update that drops part-way is reported finished, unless a restart is in progress.
        if (owner.updating && !owner.restarting && owner.progressListener != null) {
            owner.progressListener.onFinish();
        }
        if (owner.isHudActive() && owner.started) {
            owner.startSearch();
        } else {
            owner.state = 0;
            owner.notifyStateChanged();
        }
        if (owner.stateListener != null) {
            owner.stateListener.onConnectFail();
        }
    }
}
