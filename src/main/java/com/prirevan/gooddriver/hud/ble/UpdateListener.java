/*
 * Receives device and firmware-update events and relays them to the owner's listeners. The owner's
 * updating flag links them: onError clears it and always calls onArrive, while onFinished reports
 * through progressListener.onStart only if the flag was still set. onVersion passes the first
 * version after a connect to stopListener. Progress and device config are forwarded as they
 * arrive, and the remaining callbacks only log.
 */
package com.prirevan.gooddriver.hud.ble;

import com.pelrovan.hudble.HudConfig;
import com.pelrovan.hudble.client.DeviceListener;
import com.pelrovan.hudble.log.AppLogger;

class UpdateListener implements DeviceListener {
    final HudNaviController owner;

    UpdateListener(final HudNaviController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(final int err) {
        owner.log("更新失败:" + err);
        // Clearing the flag here means a later onFinished for the same update reports nothing.
        owner.updating = false;
        if (owner.progressListener != null) {
            owner.progressListener.onArrive();
        }
    }

    @Override
    public void onVersion(final String message, final int reconnected) {
        owner.log("设备版本号：" + reconnected + "  version：+" + message);
        // versionRequested is static and is set on each connect. Only the first version after a
        // connection reaches stopListener; later ones are only logged.
        if (HudNaviController.versionRequested) {
            HudNaviController.versionRequested = false;
            if (owner.stopListener != null) {
                owner.stopListener.onMessage(message);
            }
        }
    }

    @Override
    public void onMessage(final int versionCode, final String id) {
        owner.log("设备是否认证：" + id + " 设备类型=====" + versionCode);
    }

    @Override
    public void onDeviceConfig(final HudConfig config) {
        owner.log("设备 config：" + config.toString());
        // Config reaches a listener only when a stateListener is registered; otherwise it is only
        // logged.
        if (owner.stateListener != null) {
            owner.stateListener.onDeviceConfig(config);
        }
    }

    /**
     * Device info is accepted and discarded.
     */
    @Override
    public void onDeviceInfo(final int versionCode, final int protocolVersionCode,
                             final String firmwareVersion, final String hardwareVersion) {
    }

    @Override
    public void onReady() {
        owner.log("修改设备状态失败");
    }

    @Override
    public void onStatus(final int isReady) {
        owner.log("修改设备状态成功：" + isReady);
    }

    @Override
    public void onFinished() {
        owner.log("更新完成");
        // Completion is reported once per update: updating is cleared before onStart, so a
        // repeated finish, or one outside an update, only logs.
        if (owner.updating) {
            owner.updating = false;
            if (owner.progressListener != null) {
                owner.progressListener.onStart();
            }
        }
    }

    @Override
    public void onText(final String text) {
        owner.log("设备ID==>" + text);
    }

    @Override
    public void onDisconnected() {
        AppLogger.info(HudNaviController.logTag, "开始更新");
    }

    @Override
    public void onProgress(final float progress) {
        // Progress values are passed through unchanged; no range is enforced here.
        owner.log("更新进度：" + progress);
        if (owner.progressListener != null) {
            owner.progressListener.onProgress(progress);
        }
    }
}
