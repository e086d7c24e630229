package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The delete of the route's GPS data was confirmed.
 */
public class DeleteConfirmListener2 implements ToastUtils.ConfirmCallback {
    private final RouteSafeActivity activity;

    public DeleteConfirmListener2(RouteSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        RouteSafeActivity.deleteRouteGps(activity);
    }
}
