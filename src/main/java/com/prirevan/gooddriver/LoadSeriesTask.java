package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;

import java.util.ArrayList;

/**
 * Reads the series of the chosen brand (sorted, with section letters) into the series list.
 */
public class LoadSeriesTask extends AsyncTask<Void, Void, ArrayList<DICT_VEHICLE_NEW>> {
    private final VehicleSeriesActivity activity;

    public LoadSeriesTask(VehicleSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<DICT_VEHICLE_NEW> doInBackground(Void... params) {
        return activity.getSortedSeries();
    }

    @Override
    protected void onPostExecute(ArrayList<DICT_VEHICLE_NEW> list) {
        if (activity.isFinishing()) {
            return;
        }
        activity.series.clear();
        if (list != null) {
            activity.series.addAll(list);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
