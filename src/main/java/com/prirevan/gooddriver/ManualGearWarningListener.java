package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The gear warning cannot be used without a manual gearbox: the switch goes back off.
 */
public class ManualGearWarningListener implements ToastUtils.OnConfirmListener {
    private final SettingVoiceAlarmActivity activity;

    public ManualGearWarningListener(SettingVoiceAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        activity.gearCheckBox.setChecked(false);
    }
}
