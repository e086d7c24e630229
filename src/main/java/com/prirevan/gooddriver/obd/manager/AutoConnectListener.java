/*
 * Listener for a connection the user starts. It never asks to cancel. When the device link
 * succeeds, it chains into a vehicle connection through AutoConnectManager with itself as
 * callback. When the vehicle connects, it starts the driving service if the channel's tryStart()
 * agrees. Success and failure both end in the connect-stop broadcast, which carries the formatted
 * error only on failure.
 */
package com.prirevan.gooddriver.obd.manager;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.ui.ClassConfig;

final class AutoConnectListener implements AutoConnectManager.ConnectCallback
{
    final Context context;

    AutoConnectListener(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean isCancel()
    {
        return false;
    }

    @Override
    public void onConnectFailed(ObdError error)
    {
        ConnectHelper.sendStopBroadcast(context, error);
    }

    @Override
    public void onConnectState(int state)
    {
    }

    @Override
    public void onConnectSucceed(ObdChannel deviceConnect)
    {
        // Passes this same listener so that the vehicle stage reports back to the second
        // onConnectSucceed overload.
        AutoConnectManager.getInstance().connectVehicle(new ConnectedChannel(deviceConnect), this);
    }

    @Override
    public void onConnectSucceed(VehicleConnector2 connection)
    {
        if (connection.getDeviceConnect().tryStart())
            context.startService((new Intent(context, ClassConfig.getDrivingService())));

        ConnectHelper.sendStopBroadcast(context, null);
    }
}
