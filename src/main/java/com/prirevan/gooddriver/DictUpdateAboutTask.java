package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.AsyncTask;

import com.prirevan.gooddriver.data.vehicle.DictVehicleCache;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.ActivityLauncher;

import java.util.ArrayList;

/**
 * The vehicle still uses the old dictionary: its brand and series are looked up in the new one.
 * When the series is there the series page opens on it; otherwise the brand page.
 */
public class DictUpdateAboutTask extends AsyncTask<Void, Void, Boolean> {
    private final VehicleDictUpdateAboutActivity activity;
    private final String brand;
    private final String series;

    public DictUpdateAboutTask(VehicleDictUpdateAboutActivity activity, String brand, String series) {
        this.activity = activity;
        this.brand = brand;
        this.series = series;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ArrayList<DICT_VEHICLE_NEW> found = DictVehicleCache.querySeries(brand, series);
        return found != null && !found.isEmpty();
    }

    @Override
    protected void onPostExecute(Boolean found) {
        if (activity.isFinishing()) {
            return;
        }
        if (found) {
            Intent intent = new Intent(activity, VehicleSeriesActivity.class);
            intent.putExtra("DVN_BRAND", brand);
            intent.putExtra("DVN_SERIES", series);
            ActivityLauncher.startActivity(activity, intent);
        } else {
            ActivityLauncher.startActivity(activity, VehicleBrandActivity.class);
        }
        activity.finish();
    }
}
