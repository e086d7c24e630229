package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.model.bean.USER_CAMERADATA;

import java.util.ArrayList;

/**
 * Draws the user's cameras kept from the last load at once, before the server answers.
 */
public class CameraMapTask extends AsyncTask<Void, Void, ArrayList<USER_CAMERADATA>> {
    private final SettingCameraModifyMapActivity activity;

    public CameraMapTask(SettingCameraModifyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<USER_CAMERADATA> doInBackground(Void... params) {
        synchronized (CameraLoadCallback.LAST) {
            return new ArrayList<USER_CAMERADATA>(CameraLoadCallback.LAST);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<USER_CAMERADATA> cameras) {
        if (!cameras.isEmpty() && !activity.isFinishing() && activity.userCameraOverlay == null) {
            activity.showUserCameras(cameras);
        }
    }
}
