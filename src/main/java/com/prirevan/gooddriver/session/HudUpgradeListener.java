/*
 * Relays HUD firmware transfer events from HudNaviController to a HudFirmwareUpdater for one
 * HudUpdateInfo. onProgress forwards progress to the listener, onArrive ends the flow as a
 * failure, and onStart records history, flags the pending finish and triggers a HUD restart.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 升级进度回调
 */
class HudUpgradeListener implements HudNaviController.ProgressListener {

    final HudFirmwareUpdater updater;
    final HudUpdateInfo info;

    HudUpgradeListener(HudFirmwareUpdater updater, HudUpdateInfo info) {
        this.updater = updater;
        this.info = info;
    }

    @Override
    public void onFinish() {
        // Delegates to the updater's pauseUpgrade; nothing else changes here.
        updater.pauseUpgrade();
    }

    @Override
    public void onStart() {
        LogHelper.write("已完成升级HUD固件");
        // hud固件已升级，保存升级历史记录
        updater.recordUpgradeHistory(info, info.getProcess());
        // pendingFinish stays true until HudFirmwareCallback.onFinished clears it, while upgrading
        // is cleared at once.
        updater.pendingFinish = true;
        updater.upgrading = false;
        HudNaviController.getInstance().restartHud();
        // The restart follow-up runs on its own thread because HudRestartTask sleeps five seconds
        // before requesting the new version.
        new Thread(new HudRestartTask(this)).start();
    }

    @Override
    public void onProgress(float progress) {
        if (updater.listener != null) {
            updater.listener.onUpdateProgress(progress);
        }
    }

    @Override
    public void onArrive() {
        // Ends the flow like the download failure path: clears upgrading, reports a failure
        // message and conditionally stops the HUD.
        updater.upgrading = false;
        if (updater.listener != null) {
            updater.listener.onUpdateFail("固件升级失败");
        }
        if (HudNaviController.getInstance().isConnected() && !RearviewController.isEnabled(updater.context)) {
            HudNaviController.getInstance().stop();
        }
    }
}
