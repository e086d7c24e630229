package com.prirevan.gooddriver;

import android.content.Intent;

import com.prirevan.gooddriver.main.service.UploadRouteService;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * Confirmed upload when every pending route is shorter than 1 km: uploads them all anyway.
 */
public class UploadShortRoutesListener implements ToastUtils.OnConfirmListener {
    private final UserActivity activity;

    public UploadShortRoutesListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack() {
        Intent intent = new Intent(activity, UploadRouteService.class);
        intent.putExtra("VALUE", true);
        activity.startService(intent);
    }
}
