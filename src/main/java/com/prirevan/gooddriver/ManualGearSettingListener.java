package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The gear settings cannot be used without a manual gearbox: the gear warning stays off.
 */
public class ManualGearSettingListener implements ToastUtils.OnConfirmListener {
    private final SettingVoiceAlarmActivity activity;

    public ManualGearSettingListener(SettingVoiceAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        activity.gearCheckBox.setChecked(false);
    }
}
