/*
 * Handles the firmware file download for the HudUpdateInfo captured at construction. On success it
 * hands that same info to updater.startUpgrade and leaves upgrading set, so the upgrade flow
 * continues. On failure or error it clears upgrading, reports a short message to the listener, and
 * stops the HUD controller when it is connected and rearview is off.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.database.hud.HudUpdateInfo;
import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.tool.LogHelper;

import java.io.File;

/**
 * 文件下载结果回调
 */
class FirmwareDownloadCallback extends TaskResultDispatcher {

    final HudFirmwareUpdater updater;
    final HudUpdateInfo info;
    FirmwareDownloadCallback(HudFirmwareUpdater updater, HudUpdateInfo info) {
        this.updater = updater;
        this.info = info;
    }

    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public void onSucceed(Object result) {
        // The result is cast to File for logging before startUpgrade, so a non-File result throws
        // and the upgrade never starts.
        LogHelper.write("文件" + ((File) result).getAbsolutePath() + "下载成功");
        updater.startUpgrade(info);
    }

    @Override
    public void onFailed(RequestError error) {
        LogHelper.write("文件下载失败，结束升级流程");
        updater.upgrading = false;
        // Without a listener the flow still ends and the HUD still stops; only the message is
        // skipped.
        if (updater.listener != null) {
            updater.listener.onUpdateFail("文件下载失败");
        }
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
        // Differs from onFailed only in the log line and the message text.
        LogHelper.write("文件下载出错，结束升级流程");
        updater.upgrading = false;
        if (updater.listener != null) {
            updater.listener.onUpdateFail("文件下载出错");
        }
        if (HudNaviController.getInstance().isConnected() && !RearviewController.isEnabled(updater.context)) {
            HudNaviController.getInstance().stop();
        }
    }
}
