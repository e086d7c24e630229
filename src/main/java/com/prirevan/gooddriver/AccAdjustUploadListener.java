package com.prirevan.gooddriver;

import com.prirevan.gooddriver.prefs.CommonConfig;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The calibration result was saved with the vehicle: it is kept on the phone for the vehicle and
 * the page shows the finished step (2).
 */
public class AccAdjustUploadListener extends ScreenRequestListener {
    private final VehicleDeviceAdjustActivity activity;
    private final int uvId;

    public AccAdjustUploadListener(VehicleDeviceAdjustActivity activity, int uvId) {
        super(activity);
        this.activity = activity;
        this.uvId = uvId;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("正在保存校准数据...");
    }

    @Override
    public void onSucceed(Object object) {
        CommonConfig.setAccAdjust(activity, uvId, activity.resultAction);
        activity.userVehicle.setUV_ACC_ADJUST(activity.resultAction);
        ToastUtils.show("校准完成");
        activity.setStep(2);
    }

    @Override
    public void onPostExecute() {
        activity.hideLoading();
    }
}
