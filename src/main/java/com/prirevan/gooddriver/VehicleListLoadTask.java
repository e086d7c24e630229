package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.ArrayList;

/**
 * Reads the signed-in user's vehicles into the vehicle list.
 */
public class VehicleListLoadTask extends AsyncTask<Void, Void, ArrayList<USER_VEHICLE>> {
    private final VehicleListActivity activity;

    public VehicleListLoadTask(VehicleListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<USER_VEHICLE> doInBackground(Void... params) {
        ArrayList<USER_VEHICLE> vehicles = VehicleUtils.getVehicleList();
        return vehicles == null ? new ArrayList<USER_VEHICLE>() : new ArrayList<USER_VEHICLE>(vehicles);
    }

    @Override
    protected void onPostExecute(ArrayList<USER_VEHICLE> vehicles) {
        if (!activity.isFinishing()) {
            VehicleListActivity.updateVehicles(activity, vehicles);
        }
    }
}
