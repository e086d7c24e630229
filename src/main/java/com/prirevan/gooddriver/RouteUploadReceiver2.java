package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The route on the GPS safety page was uploaded meanwhile (extra "ID": the local route id, when
 * given): its local GPS data is no longer the one to edit, so the page closes.
 */
public class RouteUploadReceiver2 extends BroadcastReceiver {
    private final RouteSafeActivity activity;

    public RouteUploadReceiver2(RouteSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("ID", 0);
        if (activity.route == null || (id != 0 && id != activity.route.getLR_ID())) {
            return;
        }
        ToastUtils.show("该行程已上传");
        activity.finish();
    }
}
