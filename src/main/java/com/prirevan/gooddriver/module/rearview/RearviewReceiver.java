/*
 * Application-wide receiver for mirror broadcasts that reach it after the higher-priority
 * receivers. ACC on and off go to RearviewManager with the vehicle currently shown. Launch opens
 * the mirror main activity, and connect and detecting open it with the broadcast action copied
 * onto the intent. A data request refreshes RearviewLoader on the application context. Any other
 * action, including exit, is ignored.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.module.rearview.sync.RearviewLoader;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.ClassConfig;

final class RearviewReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastActions.getAccOnAction(context).equals(action)) {
            RearviewManager.onAccOn(context, VehicleController.getShowVehicle());
        } else if (BroadcastActions.getAccOffAction(context).equals(action)) {
            RearviewManager.onAccOff(context, VehicleController.getShowVehicle());
        } else if (BroadcastActions.getLaunchAction(context).equals(action)) {
            Intent i = new Intent(context, ClassConfig.getMirrorMainActivity());
            IntentUtils.prepare(i);
            ActivityUtil.startActivity(context, i);
        } else if (BroadcastActions.getConnectAction(context).equals(action)) {
            Intent i = new Intent(context, ClassConfig.getMirrorMainActivity());
            IntentUtils.prepare(i);
            // Copying the action is the only difference from the launch branch. It lets the opened
            // activity tell a connect or detecting start apart from a plain launch.
            i.setAction(action);
            ActivityUtil.startActivity(context, i);
        } else if (BroadcastActions.getDetectingAction(context).equals(action)) {
            Intent i = new Intent(context, ClassConfig.getMirrorMainActivity());
            IntentUtils.prepare(i);
            i.setAction(action);
            ActivityUtil.startActivity(context, i);
        } else if (BroadcastActions.getRequestDataAction(context).equals(action)) {
            RearviewLoader.refresh(context.getApplicationContext(), VehicleController.getShowVehicle());
        }
    }
}
