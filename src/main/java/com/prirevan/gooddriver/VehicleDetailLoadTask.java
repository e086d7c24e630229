package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.db.dict.DictVehicleNewDao;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Reads the chosen model (extra "DVN_ID") from the vehicle dictionary and shows it for the new
 * vehicle; an unknown model closes the page.
 */
public class VehicleDetailLoadTask extends AsyncTask<Void, Void, DICT_VEHICLE_NEW> {
    private final VehicleDetailActivity activity;
    private final int dvnId;

    public VehicleDetailLoadTask(VehicleDetailActivity activity, int dvnId) {
        this.activity = activity;
        this.dvnId = dvnId;
    }

    @Override
    protected DICT_VEHICLE_NEW doInBackground(Void... params) {
        return DictVehicleNewDao.queryById(dvnId);
    }

    @Override
    protected void onPostExecute(DICT_VEHICLE_NEW model) {
        if (activity.isFinishing()) {
            return;
        }
        if (model == null) {
            ToastUtils.show("找不到该车型");
            activity.finish();
        } else {
            activity.showVehicleDetail(model);
        }
    }
}
