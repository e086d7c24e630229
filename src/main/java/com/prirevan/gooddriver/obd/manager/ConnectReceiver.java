/*
 * Receives the auto-connect alarm broadcast. A "start" action loads the vehicle by UV_ID and tries
 * to connect. Any other action, or a start whose attempt is refused, sets ConnectAgent to pending,
 * so attempts in flight cancel while the alarm keeps firing.
 */
package com.prirevan.gooddriver.obd.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.session.VehicleController;

public class ConnectReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ObdLogger.log("ConnectReceiver onReceive");
        String action = intent.getStringExtra("action");
        if (action == null || !action.equals("start"))
        {
            ConnectAgent.getInstance(context).setConnectEnabled(false);
        }
        else
        {
            USER_VEHICLE uv = VehicleController.getVehicleById(intent.getIntExtra("UV_ID", 0));
            if (ConnectHelper.tryAutoConnect(context, uv)) return;
            ConnectAgent.getInstance(context).setConnectEnabled(false);
        }
    }
}
