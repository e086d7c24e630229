/*
 * Handles the outcome of the firmware-update check request for a HudFirmwareUpdater, reading and
 * writing its package-visible upgrading, listener and context fields directly. Each terminal
 * callback clears upgrading. Success also passes the fetched HudUpdateInfo to the listener before
 * signalling that the update is ready. Each terminal path then stops the HUD navigation controller
 * if it is connected and the rearview feature is off.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 检查升级结果回调
 */
class FirmwareCheckCallback extends TaskResultDispatcher {

    final HudFirmwareUpdater updater;
    FirmwareCheckCallback(HudFirmwareUpdater updater) {
        this.updater = updater;
    }

    @Override
    public boolean isCancel() {
        // Returns false unconditionally, so this callback never asks to be cancelled.
        return false;
    }

    @Override
    public void onSucceed(Object result) {
        // The cast assumes the request yields a HudUpdateInfo; any other type throws
        // ClassCastException here, before upgrading is cleared.
        HudUpdateInfo hudUpdateInfo = (HudUpdateInfo) result;
        LogHelper.write("已成功获取最新固件配置，需等待用户确认升级");
        updater.upgrading = false;
        if (updater.listener != null) {
            // The refresh comes before onUpdateReady, so the listener already holds the new info
            // when it is told the update is ready.
            updater.listener.onRefreshHudInfo(hudUpdateInfo);
            updater.listener.onUpdateReady();
        }
        // With the rearview feature enabled, the HUD connection is left running even though the
        // check has ended.
        if (HudNaviController.getInstance().isConnected() && !RearviewController.isEnabled(updater.context)) {
            HudNaviController.getInstance().stop();
        }
    }


    @Override
    public void onFailed(RequestError error) {
        LogHelper.write("退出升级流程");
        updater.upgrading = false;
        if (HudNaviController.getInstance().isConnected() && !RearviewController.isEnabled(updater.context)) {
            HudNaviController.getInstance().stop();
        }
    }

    @Override
    public void onPostExecute() {

    }

    @Override
    public void onPreExecute() {

    }


    @Override
    public void onError(ApiResult result) {
        LogHelper.write("退出升级流程");
        // Same handling as onFailed; neither error path notifies the listener.
        updater.upgrading = false;
        if (HudNaviController.getInstance().isConnected() && !RearviewController.isEnabled(updater.context)) {
            HudNaviController.getInstance().stop();
        }
    }
}
