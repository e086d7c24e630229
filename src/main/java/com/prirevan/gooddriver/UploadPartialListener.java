package com.prirevan.gooddriver;

import android.content.Intent;

import com.prirevan.gooddriver.main.service.UploadRouteService;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Confirmed upload from the user page: uploads the routes of 1 km or more.
 */
public class UploadPartialListener implements ToastUtils.ConfirmCallback {
    private final UserActivity activity;

    public UploadPartialListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        Intent intent = new Intent(activity, UploadRouteService.class);
        intent.putExtra("VALUE", false);
        activity.startService(intent);
    }
}
