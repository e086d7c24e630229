package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.db.dict.DictVehicleNewDao;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;

/**
 * Reads the model of a user's vehicle from the dictionary and shows the vehicle with it.
 */
public class LoadVehicleInfoTask extends AsyncTask<Void, Void, DICT_VEHICLE_NEW> {
    private final UserIndexVehicleActivity activity;
    private final USER_INDEX_VEHICLE indexVehicle;

    public LoadVehicleInfoTask(UserIndexVehicleActivity activity, USER_INDEX_VEHICLE indexVehicle) {
        this.activity = activity;
        this.indexVehicle = indexVehicle;
    }

    @Override
    protected DICT_VEHICLE_NEW doInBackground(Void... params) {
        return DictVehicleNewDao.queryById(indexVehicle.getDVN_ID());
    }

    @Override
    protected void onPostExecute(DICT_VEHICLE_NEW vehicle) {
        if (!activity.isFinishing()) {
            activity.showVehicle(indexVehicle, vehicle);
        }
    }
}
