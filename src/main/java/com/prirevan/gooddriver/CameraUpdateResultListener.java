package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;

/**
 * The camera dictionary check of the driving voice page: a newer dictionary marks the update item.
 */
public class CameraUpdateResultListener extends ScreenRequestListener {
    private final SettingVoiceDrivingActivity activity;

    public CameraUpdateResultListener(SettingVoiceDrivingActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        activity.cameraUpdateTv.setSelected(object instanceof DICT_CAMERA_VERSION);
    }
}
