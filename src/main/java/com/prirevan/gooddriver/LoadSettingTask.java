package com.prirevan.gooddriver;

import android.os.AsyncTask;
import android.view.View;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.prefs.TempConfig;

/**
 * Reads the test conditions kept for the vehicle (or builds them from the vehicle) and shows them
 * for editing.
 */
public class LoadSettingTask extends AsyncTask<Void, Void, USER_VEHICLE_PERFORM_SETTING> {
    private final DrivingTestSettingActivity activity;

    public LoadSettingTask(DrivingTestSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected USER_VEHICLE_PERFORM_SETTING doInBackground(Void... params) {
        USER_VEHICLE vehicle = VehicleUtils.findVehicleById(TempConfig.getUvId(activity));
        if (vehicle == null) {
            vehicle = MainApp.getCurrentVehicle();
        }
        if (vehicle == null) {
            return null;
        }
        USER_VEHICLE_PERFORM_SETTING setting = PerformStore.getPerformSetting(vehicle.getUV_ID());
        return setting == null ? USER_VEHICLE_PERFORM_SETTING.getSettingData(vehicle) : setting;
    }

    @Override
    protected void onPostExecute(USER_VEHICLE_PERFORM_SETTING setting) {
        if (activity.isFinishing()) {
            return;
        }
        if (setting == null) {
            activity.finish();
            return;
        }
        activity.setting = setting;
        DrivingTestSettingActivity.showSetting(activity, setting);
        activity.saveText.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.VISIBLE);
    }
}
