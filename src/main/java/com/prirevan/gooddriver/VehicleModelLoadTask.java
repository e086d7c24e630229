package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;

import java.util.ArrayList;

/**
 * Reads the models of the chosen brand, series or type (grouped by notice date) into the list.
 */
public class VehicleModelLoadTask extends AsyncTask<Void, Void, ArrayList<DICT_VEHICLE_NEW>> {
    private final VehicleModelActivity activity;

    public VehicleModelLoadTask(VehicleModelActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<DICT_VEHICLE_NEW> doInBackground(Void... params) {
        return VehicleModelActivity.loadModels(activity);
    }

    @Override
    protected void onPostExecute(ArrayList<DICT_VEHICLE_NEW> list) {
        if (activity.isFinishing()) {
            return;
        }
        activity.models.clear();
        if (list != null) {
            activity.models.addAll(list);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
