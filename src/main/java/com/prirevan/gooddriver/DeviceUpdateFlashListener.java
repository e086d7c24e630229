package com.prirevan.gooddriver;

import android.view.View;

import com.prirevan.gooddriver.driving.FirmwareUpdateThread;

/**
 * The firmware write: the progress is shown; on success the version change is reported to the
 * server and the page unlocks with the result.
 */
public class DeviceUpdateFlashListener implements FirmwareUpdateThread.FlashListener {
    private final VehicleDeviceUpdateActivity activity;
    private final String action;

    public DeviceUpdateFlashListener(VehicleDeviceUpdateActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onFlashProgress(final int percent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showLoading("正在" + action + "固件 " + percent + "%\n请勿断开优驾盒子");
            }
        });
    }

    @Override
    public void onFlashSucceed(final String prevVersion, final String newVersion) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.uploadFirmwareHistory(prevVersion, newVersion,
                        activity.userVehicle.getDEVICE().getD_MARK_CODE());
                activity.updateButton.setVisibility(View.GONE);
                activity.rollbackLayout.setVisibility(View.GONE);
                activity.setUpdateState(true, "固件" + action + "成功");
            }
        });
    }

    @Override
    public void onFlashFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setUpdateState(true, "固件" + action + "失败" + (message == null ? "" : "：" + message));
            }
        });
    }
}
