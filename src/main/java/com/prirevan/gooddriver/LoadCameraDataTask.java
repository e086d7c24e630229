package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.model.bean.ROUTE_CAMERA;
import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

/**
 * Builds the user's camera data for a camera met on a route and shows it for editing.
 */
public class LoadCameraDataTask extends AsyncTask<Void, Void, USER_CAMERADATA> {
    private final SettingCameraModifyActivity activity;
    private final ROUTE_CAMERA routeCamera;

    public LoadCameraDataTask(SettingCameraModifyActivity activity, ROUTE_CAMERA routeCamera) {
        this.activity = activity;
        this.routeCamera = routeCamera;
    }

    @Override
    protected USER_CAMERADATA doInBackground(Void... params) {
        return routeCamera == null ? null : SettingCameraModifyActivity.createCameraData(routeCamera);
    }

    @Override
    protected void onPostExecute(USER_CAMERADATA data) {
        if (activity.isFinishing()) {
            return;
        }
        if (data == null) {
            activity.finish();
            return;
        }
        activity.cameraData = data;
        activity.showCameraData(data);
    }
}
