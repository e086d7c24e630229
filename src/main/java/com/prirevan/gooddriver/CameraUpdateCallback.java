package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.model.bean.DICT_CAMERA_VERSION;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Two camera requests. For the camera voice page: the camera dictionary check; a newer dictionary
 * marks the update item. For the camera edit page: the user's change to one camera was saved; the
 * page closes and hands the camera back.
 */
public class CameraUpdateCallback extends ScreenRequestListener {
    private final SettingVoiceCameraMainActivity voiceActivity;
    private final SettingCameraModifyActivity modifyActivity;
    private final USER_CAMERADATA cameraData;

    public CameraUpdateCallback(SettingVoiceCameraMainActivity activity) {
        super(activity);
        this.voiceActivity = activity;
        this.modifyActivity = null;
        this.cameraData = null;
    }

    public CameraUpdateCallback(SettingCameraModifyActivity activity, USER_CAMERADATA cameraData) {
        super(activity);
        this.voiceActivity = null;
        this.modifyActivity = activity;
        this.cameraData = cameraData;
    }

    @Override
    public void onPreExecute() {
        if (modifyActivity != null) {
            SettingCameraModifyActivity.setSubmitEnabled(modifyActivity, false);
        }
    }

    @Override
    public void onSucceed(Object object) {
        if (voiceActivity != null) {
            voiceActivity.refreshUpdateText(object instanceof DICT_CAMERA_VERSION ? (DICT_CAMERA_VERSION) object : null);
            return;
        }
        ToastUtils.show("修改成功");
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USER_CAMERADATA.class.getName(), cameraData);
        data.putExtras(bundle);
        modifyActivity.setResult(Activity.RESULT_OK, data);
        modifyActivity.finish();
    }

    @Override
    public void onPostExecute() {
        if (modifyActivity != null && !modifyActivity.isFinishing()) {
            SettingCameraModifyActivity.setSubmitEnabled(modifyActivity, true);
        }
    }
}
