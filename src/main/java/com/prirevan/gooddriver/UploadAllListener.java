package com.prirevan.gooddriver;

import android.content.Intent;

import com.prirevan.gooddriver.main.service.UploadRouteService;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Confirmed upload from the user page: uploads all stored routes.
 */
public class UploadAllListener implements ToastUtils.ConfirmCallback {
    private final UserActivity activity;

    public UploadAllListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        Intent intent = new Intent(activity, UploadRouteService.class);
        intent.putExtra("VALUE", true);
        activity.startService(intent);
    }
}
