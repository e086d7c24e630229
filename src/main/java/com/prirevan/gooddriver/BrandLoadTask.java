package com.prirevan.gooddriver;

import android.os.AsyncTask;
import android.view.View;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;

import java.util.ArrayList;

/**
 * Reads the brands of the vehicle dictionary (sorted by pinyin, with section letters) into the
 * brand list; the page is locked meanwhile.
 */
public class BrandLoadTask extends AsyncTask<Void, Void, ArrayList<DICT_VEHICLE_NEW>> {
    private final VehicleBrandActivity activity;

    public BrandLoadTask(VehicleBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.setViewsEnabled(false);
    }

    @Override
    protected ArrayList<DICT_VEHICLE_NEW> doInBackground(Void... params) {
        return activity.loadBrandList();
    }

    @Override
    protected void onPostExecute(ArrayList<DICT_VEHICLE_NEW> brands) {
        activity.setViewsEnabled(true);
        if (activity.isFinishing()) {
            return;
        }
        activity.brandList.clear();
        activity.brandList.addAll(brands);
        activity.brandAdapter.notifyDataSetChanged();
        activity.mainLl.setVisibility(View.VISIBLE);
    }
}
