package com.prirevan.gooddriver;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The encryption of the route's GPS data with the password was confirmed.
 */
public class EncryptConfirmListener implements ToastUtils.ConfirmCallback {
    private final RouteSafeActivity activity;
    private final int password;

    public EncryptConfirmListener(RouteSafeActivity activity, int password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onCallBack() {
        RouteSafeActivity.encryptRoute(activity, password);
    }
}
