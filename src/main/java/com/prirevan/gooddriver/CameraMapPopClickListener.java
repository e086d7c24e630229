package com.prirevan.gooddriver;

import com.baidu.mapapi.map.PopupClickListener;

/**
 * A tap on the camera map's popup closes it.
 */
public class CameraMapPopClickListener implements PopupClickListener {
    private final SettingCameraModifyMapActivity activity;

    public CameraMapPopClickListener(SettingCameraModifyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedPopup(int index) {
        activity.onHidePopView(activity.userCameraOverlay);
    }
}
