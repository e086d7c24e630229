package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.DetectDataFactory;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;

/**
 * Keeps a new check result for the vehicle; the hide switch is off while it is written.
 */
public class DetectingDataSaveTask extends AsyncTask<Void, Void, Void> {
    private final VehicleDetectingActivity activity;
    private final DETECTING_DATA data;

    public DetectingDataSaveTask(VehicleDetectingActivity activity, DETECTING_DATA data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        activity.hideUnsupportCheckBox.setEnabled(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        DetectDataFactory.saveDetectingData(activity.userVehicle.getUV_ID(), data);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.hideUnsupportCheckBox.setEnabled(true);
    }
}
