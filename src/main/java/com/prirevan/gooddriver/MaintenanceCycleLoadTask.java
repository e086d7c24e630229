package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.MaintainConstants;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;

import java.util.ArrayList;

/**
 * Reads the vehicle's maintenance cycle settings kept on the phone and shows them; when none are kept
 * they are loaded from the server.
 */
public class MaintenanceCycleLoadTask extends AsyncTask<Void, Void, ArrayList<USER_MAINTAIN_CYCLE>> {
    private final MaintenanceItemCycleActivity activity;
    private final int uvId;

    public MaintenanceCycleLoadTask(MaintenanceItemCycleActivity activity, int uvId) {
        this.activity = activity;
        this.uvId = uvId;
    }

    @Override
    protected ArrayList<USER_MAINTAIN_CYCLE> doInBackground(Void... params) {
        return MaintainConstants.getMaintainCycles(uvId);
    }

    @Override
    protected void onPostExecute(ArrayList<USER_MAINTAIN_CYCLE> cycles) {
        if (activity.isFinishing()) {
            return;
        }
        if (cycles == null) {
            activity.loadCycles(uvId, true);
        } else {
            activity.fillCycles(uvId, cycles);
        }
    }
}
