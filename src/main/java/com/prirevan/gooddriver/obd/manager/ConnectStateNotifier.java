/*
 * Callback for auto-connect attempts that reports progress by broadcast. Once both stages succeed,
 * it starts the driving service and possibly the driving screen. It cancels whenever ConnectAgent
 * says auto-connect is not running, so setting the agent to pending or disabled aborts attempts
 * that use it. A device success is chained into a vehicle connection with itself as callback, and
 * a vehicle success ends in the auto-connect-succeed broadcast.
 */
package com.prirevan.gooddriver.obd.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.ConnectedChannel;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.telemetry.ScanOptions;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.ui.ClassConfig;

final class ConnectStateNotifier implements AutoConnectManager.ConnectCallback
{
    final Context context;

    ConnectStateNotifier(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean isCancel()
    {
        return !ConnectAgent.getInstance(context).isAutoConnectRunning();
    }

    @Override
    public void onConnectFailed(ObdError err)
    {
        context.sendBroadcast(new Intent(AutoConnectManager.getAutoConnectFailedAction(context)));
    }

    @Override
    public void onConnectState(int state)
    {
        // State 1 broadcasts the device action and state 2 the vehicle action;
        // VehicleConnectThread sends 2 as it begins. Any other value sends nothing.
        Context ctx;
        switch (state)
        {
            default:
                return;
            case 1:
                ctx = context;
                break;
            case 2:
                ctx = context;
                context.sendBroadcast(new Intent(AutoConnectManager.getAutoConnectVehicleAction(ctx)));
                return;
        }

        context.sendBroadcast(new Intent(AutoConnectManager.getAutoConnectDeviceAction(ctx)));
    }

    @Override
    public void onConnectSucceed(ObdChannel connect)
    {
        // A busy channel is left alone, and no vehicle stage is started for it.
        if (connect.isBusy()) return;

        ConnectHelper.logMessage(" DeviceConnect onConnectSucceed");
        connect.setCancelFlag(true);
        AutoConnectManager.getInstance().connectVehicle(new ConnectedChannel(connect, true), this);
    }

    @Override
    public void onConnectSucceed(VehicleConnector2 connection)
    {
        ObdChannel device = connection.getDeviceConnect();
        // If tryStart() refuses, nothing is started and no succeed broadcast is sent.
        if (!device.tryStart()) return;

        ConnectHelper.logMessage(" VehicleConnect  onConnectSucceed");
        device.setCancelFlag(true);
        // From Android O on, a service started from the background must go through
        // startForegroundService, and that service must then call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(new Intent(context, ClassConfig.getDrivingService()));
        else context.startService(new Intent(context, ClassConfig.getDrivingService()));

        ScanOptions scan = device.getDataConfig().getAdapter();
        // With paused scan options only the service runs; otherwise the driving activity is opened
        // as well.
        if (scan != null && scan.isPaused())
        {
            ConnectHelper.logMessage(" start DrivingService on background");
        }
        else
        {
            ConnectHelper.logMessage(" start DrivingActivity on background");
            Intent intent = new Intent(context, ClassConfig.getDrivingActivity());
            IntentUtils.prepare(intent);
            ActivityUtil.startActivity(context, intent);
        }

        UsageReporter.reportUsageTime(context, true);


        context.sendBroadcast(new Intent(AutoConnectManager.getAutoConnectSucceedAction(context)));
    }
}
