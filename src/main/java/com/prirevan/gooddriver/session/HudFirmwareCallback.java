/*
 * Receives HUD controller messages on behalf of a HudFirmwareUpdater.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.hud.ble.HudNaviController;

/**
 * HUD回调：收到消息时交给升级器处理，结束时重置升级状态
 */
class HudFirmwareCallback implements HudNaviController.StopCallback {

    final HudFirmwareUpdater updater;
    HudFirmwareCallback(HudFirmwareUpdater updater) {
        this.updater = updater;
    }


    @Override
    public void onMessage(String msg) {
        // The reported version is stored against the updater's vehicle before checkVersion runs on
        // the same message.
        updater.updateHudVersion(updater.vehicle, msg);
        updater.checkVersion(msg);
    }


    @Override
    public void onFinished() {
        // Clears pendingFinish as well, which HudUpgradeListener.onStart set after the firmware
        // transfer.
        updater.upgrading = false;
        updater.pendingFinish = false;
    }

}
