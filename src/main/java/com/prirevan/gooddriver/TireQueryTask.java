package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.data.vehicle.DictVehicleCache;

import java.util.ArrayList;

/**
 * Looks up the tire sizes of the dictionary that contain the typed text and shows them.
 */
public class TireQueryTask extends AsyncTask<Void, Void, ArrayList<String>> {
    private final VehicleTireActivity activity;
    private final String text;

    public TireQueryTask(VehicleTireActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> tires = DictVehicleCache.queryTires(text == null ? "" : text.trim());
        return tires == null ? new ArrayList<String>() : tires;
    }

    @Override
    protected void onPostExecute(ArrayList<String> tires) {
        if (!activity.isFinishing()) {
            VehicleTireActivity.updateTireList(activity, tires);
        }
    }
}
