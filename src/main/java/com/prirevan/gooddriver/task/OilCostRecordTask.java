package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * Base of the older fuel screens' record requests (add, change, delete a refuelling): they report
 * only the start and whether the request succeeded, through {@link OnUpdateListener}.
 */
public abstract class OilCostRecordTask extends ResultTask<Boolean> {

    /** Told when the request starts and whether it succeeded; both on the main thread. */
    public static abstract class OnUpdateListener {
        public void onStart() {
        }

        public abstract void onUpdate(boolean isSuccess);
    }

    protected final USER_OIL_COST_HISTORY history;

    private final OnUpdateListener listener;

    protected OilCostRecordTask(USER_OIL_COST_HISTORY history, OnUpdateListener listener) {
        this.history = history;
        this.listener = listener;
    }

    /** Sends the request; returns true when the server took it. */
    protected abstract boolean send() throws Exception;

    public final void execute2() {
        execute();
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) listener.onStart();
    }

    @Override
    protected final Boolean doInBackground() {
        try {
            if (history.getUV_ID() == 0) {
                USER_VEHICLE vehicle = VehicleController.getShowVehicle();
                if (vehicle != null) {
                    history.setU_ID(vehicle.getU_ID());
                    history.setUV_ID(vehicle.getUV_ID());
                }
            }
            return Boolean.valueOf(send());
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        if (listener != null) listener.onUpdate(success != null && success.booleanValue());
    }
}
