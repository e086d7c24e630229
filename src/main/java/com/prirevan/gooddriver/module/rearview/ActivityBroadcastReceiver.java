/*
 * Handles the mirror broadcasts for the activity held by ActivityBroadcastBinder. Launch starts
 * that activity's own class again, exit finishes it, connect calls connect() when the activity
 * implements Connectable, and detecting is only consumed.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;

class ActivityBroadcastReceiver extends BroadcastReceiver {
    final ActivityBroadcastBinder owner;

    ActivityBroadcastReceiver(ActivityBroadcastBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (owner.activity == null) {
            return;
        }

        String action = intent.getAction();
        if (BroadcastActions.getLaunchAction(context).equals(action)) {
            // Each recognised action aborts the ordered broadcast, so the lower-priority
            // application receiver does not also act on it. Unrecognised actions pass through
            // without an abort.
            abortBroadcast();
            ActivityUtil.startActivity(owner.activity, owner.activity.getClass());
        } else if (BroadcastActions.getExitAction(context).equals(action)) {
            abortBroadcast();
            owner.activity.finish();
        } else if (BroadcastActions.getConnectAction(context).equals(action)) {
            abortBroadcast();

            if (owner.activity instanceof ActivityBroadcastBinder.Connectable) {
                ((ActivityBroadcastBinder.Connectable) owner.activity).connect();
            }
        } else if (BroadcastActions.getDetectingAction(context).equals(action)) {
            abortBroadcast();
        }
    }
}
