package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.database.vehicle.VehicleBrandDao;

/**
 * Looks the search text up in the vehicle dictionary when no brand matches: a series first, then a
 * type; the page opens the match or says nothing was found.
 */
public class BrandSearchTask extends AsyncTask<Void, Void, String[]> {
    private final VehicleBrandActivity activity;
    private final String search;

    public BrandSearchTask(VehicleBrandActivity activity, String search) {
        this.activity = activity;
        this.search = search;
    }

    @Override
    protected void onPreExecute() {
        activity.setViewsEnabled(false);
    }

    @Override
    protected String[] doInBackground(Void... params) {
        String series = VehicleBrandDao.findSeries(search);
        String type = series == null ? VehicleBrandDao.findType(search) : null;
        return series == null && type == null ? null : new String[]{series, type};
    }

    @Override
    protected void onPostExecute(String[] result) {
        activity.setViewsEnabled(true);
        if (!activity.isFinishing()) {
            activity.showSearchResult(result);
        }
    }
}
