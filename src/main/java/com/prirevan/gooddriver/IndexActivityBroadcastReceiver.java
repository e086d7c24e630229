package com.prirevan.gooddriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The index's receiver: route and upload changes reload the route tile; the end of driving lets
 * the connect button start driving again; a vehicle change redraws the vehicle; new shop or expert
 * messages reload their tiles.
 */
public class IndexActivityBroadcastReceiver extends BroadcastReceiver {
    private final IndexActivity activity;

    public IndexActivityBroadcastReceiver(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || activity.isFinishing()) {
            return;
        }
        if (action.endsWith("_ROUTE_CHANGE") || action.endsWith("UPLOADING_ROUTE")
                || action.endsWith("UPLOAD_ROUTE_SUCCESS") || action.endsWith("UPLOAD_ROUTE_FAILED")) {
            IndexActivity.loadRouteItem(activity);
        } else if (action.endsWith("ACTION_DRIVING_STOP") || action.endsWith("ACTION_DRIVING_UNLOCK")) {
            IndexActivity.resetDriveStarting(activity);
            IndexActivity.showConnectEnd(activity, null, null);
            IndexActivity.loadRouteItem(activity);
        } else if (action.endsWith("ACTION_DRIVING_LOCK")) {
            IndexActivity.showConnectEnd(activity, null, null);
        } else if (action.endsWith("ACTION_SHOW_VEHICLE_CHANGE")) {
            activity.refreshVehicleInfo();
        } else if (action.endsWith("ACTION_RECEIVE_O2O_MESSAGE")) {
            IndexActivity.loadTalkItem(activity);
        } else if (action.endsWith("ACTION_RECEIVE_EXPERT_MESSAGE")) {
            IndexActivity.loadExpertItem(activity);
        }
    }
}
