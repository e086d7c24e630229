package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;

/**
 * Reads the last check result kept for the vehicle and shows it.
 */
public class DetectingDataLoadTask extends AsyncTask<Void, Void, DETECTING_DATA> {
    private final VehicleDetectingActivity activity;

    public DetectingDataLoadTask(VehicleDetectingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DETECTING_DATA doInBackground(Void... params) {
        return DetectDataFactory.loadDetectingData(activity.userVehicle.getUV_ID());
    }

    @Override
    protected void onPostExecute(DETECTING_DATA data) {
        if (data != null && !activity.isFinishing()) {
            activity.showDetectingData(data);
        }
    }
}
