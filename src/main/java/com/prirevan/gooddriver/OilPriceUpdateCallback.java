package com.prirevan.gooddriver;

import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;

/**
 * The oil price record was saved: the page closes and the price list reloads.
 */
public class OilPriceUpdateCallback extends ScreenRequestListener {
    private final VehicleOilPriceModifyActivity activity;
    private final USER_OIL_PRICE_HISTORY history;

    public OilPriceUpdateCallback(VehicleOilPriceModifyActivity activity, USER_OIL_PRICE_HISTORY history) {
        super(activity);
        this.activity = activity;
        this.history = history;
    }

    @Override
    public void onPreExecute() {
        VehicleOilPriceModifyActivity.setViewsEnabled(activity, false);
    }

    @Override
    public void onSucceed(Object object) {
        finishWithResult(String.valueOf(history.getUOPH_GAS_PRICE()));
    }

    @Override
    public void onPostExecute() {
        if (!activity.isFinishing()) {
            VehicleOilPriceModifyActivity.setViewsEnabled(activity, true);
        }
    }
}
