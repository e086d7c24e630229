package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The upload of the route on the brief page ended (extra "ID": the local route id, when given):
 * on success the upload button goes; on failure it can be tapped again.
 */
public class RouteUploadReceiver extends BroadcastReceiver {
    private final RouteBriefActivity activity;

    public RouteUploadReceiver(RouteBriefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("ID", 0);
        if (activity.route == null || (id != 0 && id != activity.route.getLR_ID())) {
            return;
        }
        if ("com.prirevan.gooddriver.ACTION_UPLOAD_ROUTE_SUCCESS".equals(intent.getAction())) {
            activity.uploadButton.setVisibility(View.GONE);
            ToastUtils.show("行程上传成功");
        } else {
            activity.uploadButton.setEnabled(true);
            ToastUtils.show("行程上传失败");
        }
    }
}
