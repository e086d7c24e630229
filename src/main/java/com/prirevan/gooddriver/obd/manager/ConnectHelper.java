/*
 * Static entry points that turn a user vehicle record into an OBD connection attempt.
 * tryAutoConnect() serves the repeating auto-connect broadcast, while startConnect() and
 * connectVehicleDevice() serve user actions. Auto attempts pass gates on saved settings, battery
 * level and time window, then go to AutoConnectManager with a ConnectStateNotifier. startConnect()
 * uses an AutoConnectListener instead and scans first when the bound device has no valid address.
 * Progress is signalled by connect start and stop broadcasts, and failures are logged.
 */
package com.prirevan.gooddriver.obd.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.BatteryManager;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.device.VehicleConfig;
import com.prirevan.gooddriver.obd.log.ObdLogger;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.session.SoundLoader;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.sound.engine.SequencePlayer;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.ClassConfig;
import com.prirevan.gooddriver.util.AppUtils;

public class ConnectHelper
{
    private static void sendStartBroadcast(Context context)
    {
        context.sendBroadcast(new Intent(AutoConnectManager.getConnectStartAction(context)));
    }

    /**
     * Builds a channel and hands it to AutoConnectManager with a ConnectStateNotifier; if the
     * channel is null or already busy, it returns false without connecting.
     */
    private static boolean connectDevice(Context context, DeviceInfo device, VehicleConfig info)
    {
        ObdChannel deviceConnect = ObdFactory.createConnection(context, device, info);
        if (deviceConnect == null || deviceConnect.isBusy())
        {
            Log.e("ConnectReceiver", "deviceConnect is null");
            logMessage(" deviceConnect is null");
            return false;
        }
        else
        {
            // Marks auto-connect as running so that ConnectStateNotifier.isCancel() reports false
            // for this attempt; a PENDING or DISABLED state would make it cancel.
            ConnectAgent.getInstance(context).setConnectEnabled(true);
            deviceConnect.setCancelFlag(true);
            AutoConnectManager.getInstance().connectDevice(deviceConnect, new ConnectStateNotifier(context));
            return true;
        }
    }

    static boolean tryAutoConnect(Context context, USER_VEHICLE uv)
    {
        if (uv == null)
        {
            logMessage("未找到车辆信息");
            return false;
        }

        // Every gate below returns false, which makes ConnectReceiver set the agent to pending.
        if (!VehicleSetting.saveForVehicle(context, uv)) return false;
        AutoConnectSetting setting = AutoConnectSetting.load(context, uv);
        if (setting == null) return false;

        // When the rearview feature is enabled, the battery and time-window gates are skipped
        // entirely.
        boolean flag = RearviewController.isEnabled(context);
        String err = "";
        if (!flag)
        {
            if (setting.isCancelAutoCheck())
            {
                // Example: a level of 15 with a warning value of 20 reports state 53 and stops,
                // while a level of 30 goes on to the time-window check. The test is inclusive, so
                // a level equal to the warning value also stops.
                if (BatteryManager.getInstance().getLevel() <= setting.getLbWarningValue())
                {
                    ConnectStateNotifier2.getInstance().setConnectState(53);
                    err = "低电量取消自动连接";
                    flag = false;
                }
                else flag = true;
            }
            else
            {
                flag = true;
            }

            if (flag && !setting.isInAutoConnTime())
            {
                ConnectStateNotifier2.getInstance().setConnectState(52);
                flag = false;
                err = "当前时间设置为非自动连接";
            }
        }

        if (!flag)
        {
            logMessage(err);
            return false;
        }

        DeviceInfo od = ObdFactory.createObdDevice(uv);
        if (od == null)
        {
            ConnectStateNotifier2.getInstance().setConnectState(51);
            logWarning("device is null,cancel auto connect");
            logMessage("未绑定盒子");
            return false;
        }

        // A bound device without a well-formed Bluetooth MAC is not tried; unlike startConnect(),
        // this path never scans for an address.
        if (!BluetoothAdapter.checkBluetoothAddress(od.getAddress()))
        {
            logWarning("illegal mac " + od.getAddress());
            logMessage("没有MAC地址");
            return false;
        }

        VehicleConfig vi = ObdFactory.createVehicleInfo(uv);
        return connectDevice(context.getApplicationContext(), od, vi);
    }

    static void sendStopBroadcast(Context context, ObdError msg)
    {
        Intent intent = new Intent(AutoConnectManager.getConnectStopAction(context));
        if (msg != null)
            intent.putExtra(AutoConnectManager.getConnectFailedExtra(context), ObdError.formatMessage(msg));
        context.sendBroadcast(intent);
    }

    static void startDeviceConnect(Context context, DeviceInfo device, USER_VEHICLE vehicle)
    {
        VehicleConfig params = ObdFactory.createVehicleInfo(vehicle);
        ObdChannel deviceConnect = ObdFactory.createConnection(context, device, params);
        AutoConnectManager.getInstance().connectDevice(deviceConnect, new AutoConnectListener(context));
    }

    /**
     * Runs the same device and address checks as tryAutoConnect() but skips the settings gates,
     * and logs the reason whenever it gives up.
     */
    public static boolean connectVehicleDevice(Context context, USER_VEHICLE uv)
    {
        String err = "";
        if (uv != null)
        {
            DeviceInfo od = ObdFactory.createObdDevice(uv);
            if (od == null)
            {
                ConnectStateNotifier2.getInstance().setConnectState(51);
                logWarning("device is null,cancel auto connect");
                err = "未绑定盒子";
            }
            else if (!BluetoothAdapter.checkBluetoothAddress(od.getAddress()))
            {
                logWarning("illegal mac " + od.getAddress());
                err = "没有MAC地址";
            }
            else
            {
                VehicleConfig vi = ObdFactory.createVehicleInfo(uv);
                connectDevice(context.getApplicationContext(), od, vi);
                return true;
            }
        }
        else
        {
            logWarning("vehicle is null,cancel auto connect");
            err = "没有默认车辆？？？";
        }

        logMessage(err);
        return false;
    }

    /**
     * The checks run in a set order. First the click sound plays. Then a missing user, a missing
     * Bluetooth adapter or an unbound device ends with a toast. An existing vehicle connection
     * reopens the driving screen instead of reconnecting, and a held device channel whose cancel
     * flag is clear is treated as a connection already under way.
     */
    public static void startConnect(Context context, USER_VEHICLE uv)
    {
        new SequencePlayer(context).playNow(SoundLoader.getClickSoundIds());

        if (uv == null)
        {
            MessageHelper.showToast("未登录");
            AppUtils.launchApp(context, context.getPackageName());
            return;
        }

        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        if (null == ba)
        {
            MessageHelper.showToast("您的手机不支持蓝牙，无法使用示例盒子");
            return;
        }

        DeviceInfo device = ObdFactory.createObdDevice(uv);
        if (device == null)
        {
            MessageHelper.showToast("未绑定设备");
            return;
        }

        // isConnecting() returns the handler's vehicle-connected state, so this branch means a
        // vehicle link already exists.
        if (AutoConnectManager.getInstance().isConnecting())
        {
            Intent intent = new Intent(context, ClassConfig.getDrivingActivity());
            IntentUtils.prepare(intent);
            ActivityUtil.startActivity(context, intent);
            return;
        }

        ObdChannel dc = AutoConnectManager.getInstance().getDeviceConnect();
        if (dc != null && !dc.isCancelFlag())
        {
            logInfo("正在连接中");
            return;
        }

        // An invalid address starts a scan, and its ScanResultListener connects later; the start
        // broadcast is sent only if the scan actually began.
        if (!BluetoothUtils.isValidAddress(device.getAddress()))
        {
            if (scanAndConnect(context, device, uv)) sendStartBroadcast(context);
            return;
        }

        // The start broadcast is sent before the connect request, so receivers see start ahead of
        // the stop that AutoConnectListener sends when the attempt ends.
        sendStartBroadcast(context);
        startDeviceConnect(context, device, uv);
    }

    static void logInfo(String msg)
    {
        ObdLogger.d("ConnectReceiver", msg);
    }

    /**
     * The DeviceInfo passed as callback is both the scanner's target and the object whose address
     * the listener fills in before connecting.
     */
    private static boolean scanAndConnect(Context context, DeviceInfo callback, USER_VEHICLE vehicle)
    {
        logInfo("_onScan");

        return DeviceScanner.getInstance()
                .startScan(ObdFactory.createScanner(context, callback), new ScanResultListener(callback, context, vehicle));
    }

    private static void logWarning(String msg)
    {
        ObdLogger.w("ConnectReceiver", msg);
    }

    static void logMessage(String msg)
    {
        ObdLogger.log("ConnectReceiver" + msg);
    }
}
