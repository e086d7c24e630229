/*
 * Receives the ordered broadcasts that HebuActionReceiver rebroadcasts under BroadcastActions
 * names. ACC on and ACC off go to RearviewManager, and off also stops the trip. Launch, connect
 * and detecting open the driving activity, and exit asks the service to exit. Every matched action
 * except exit is aborted, so later ordered receivers do not get it.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.ClassConfig;

class VoiceControlReceiver extends BroadcastReceiver {
    final DrivingBroadcastHandler owner;

    VoiceControlReceiver(DrivingBroadcastHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastActions.getAccOnAction(context).equals(action)) {
            abortBroadcast();
            RearviewManager.onAccOnWhileDriving(context);
        } else if (BroadcastActions.getAccOffAction(context).equals(action)) {
            abortBroadcast();
            RearviewManager.onAccOffWhileDriving(context);
            // Without a service there is no trip to stop, but RearviewManager has already been
            // told about the ACC off.
            if (this.owner.service != null) {
                this.owner.service.stopTrip();
            }
        } else {
            Intent launch;
            if (BroadcastActions.getLaunchAction(context).equals(action)) {
                abortBroadcast();
                // Launch, connect and detecting all build the same prepared intent for the driving
                // activity.
                launch = new Intent(context, ClassConfig.getDrivingActivity());
                IntentUtils.prepare(launch);
                ActivityUtil.startActivity(context, launch);
            } else if (BroadcastActions.getExitAction(context).equals(action)) {
                // Exit is not aborted, so lower-priority receivers of the same ordered broadcast
                // still see it.
                if (this.owner.service != null) {
                    this.owner.service.exit();
                }
            } else if (BroadcastActions.getConnectAction(context).equals(action)) {
                abortBroadcast();
                launch = new Intent(context, ClassConfig.getDrivingActivity());
                IntentUtils.prepare(launch);
                ActivityUtil.startActivity(context, launch);
            } else if (BroadcastActions.getDetectingAction(context).equals(action)) {
                abortBroadcast();
                launch = new Intent(context, ClassConfig.getDrivingActivity());
                IntentUtils.prepare(launch);
                ActivityUtil.startActivity(context, launch);
            } else if (BroadcastActions.getRequestDataAction(context).equals(action)) {
                // Request-data is only consumed here; nothing else is done with it.
                abortBroadcast();
            }
        }
    }
}
