/*
 * On an alarm broadcast, decides whether to auto-connect to the default vehicle's Bluetooth
 * device. onReceive needs a logged-in user with auto check enabled. It stops when auto cancel is
 * on and MainApp.baseValue, the battery percentage the battery receiver stores, is below the
 * warning value. It then looks up the current hour in the auto-connect time windows, and an open
 * window leads to onConnectPredo, which finds the device and calls startConnect. A thrown or
 * reported connection failure starts CheckFireService, and success stops it.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.main.service.CheckFireService;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.US_TIME;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 闹钟定时广播接收器
 *
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlarmBroadcastReceiver";

    private void onConnectPredo(final Context context)
    {
        // The block keeps the vehicle local. With no default vehicle, mDevice stays null and that
        // null is what the DeviceUtils calls below receive.
        final DEVICE mDevice;
        {
            USER_VEHICLE mUserVehicle = VehicleUtils.getDefaultVehicle();
            mDevice = mUserVehicle == null ? null : mUserVehicle.getDEVICE();
        }

	final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        final BluetoothDevice mBluetoothDevice = BluetoothUtils.findDevice(mBluetoothAdapter, DeviceUtils.getBluetoothAddress(mDevice));
        if (mBluetoothDevice != null)
            startConnect(context, mBluetoothAdapter, mBluetoothDevice, DeviceUtils.getDeviceType(mDevice), DeviceUtils.getPassword(mDevice));
    }

    private void startConnect(final Context context, final BluetoothAdapter mBluetoothAdapter, final BluetoothDevice mBluetoothDevice, final int deviceType, final String devicePin)
    {
	try
        {
	    DeviceConnectThread.connect(context, mBluetoothAdapter, mBluetoothDevice, deviceType, devicePin, true, new DeviceConnectThread.ConnectListener()
	    {

		@Override
		public boolean isActivityFinish()
		{
		    // Reports the caller as finished once MainApp no longer has auto check started.
		    return !MainApp.instance.isAutoCheckStarted();
		}

		@Override
		public void onConnectFailed(ErrorCode errorCode)
		{
		    ActivityLauncher.startService(context, CheckFireService.class);
		}

		@Override
		public void onConnectSucceed()
		{
		    ActivityLauncher.stopService(context, CheckFireService.class);
		}
	    });
        } catch (BluetoothException e)
        {
	    LogUtil.log(TAG, "connect failed: " + e.getMessage());
	    ActivityLauncher.startService(context, CheckFireService.class);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
	LogUtil.log(TAG, "onReceive");

	if (!UserSettings.isLoggedIn())
	    return;

        USER_SETTING us = UserSettings.getOrCreateUserSetting();
	if (!us.getUS_AUTO_CHECK())
	    return;

	// Example: with auto cancel on, battery at 15 and a warning value of 20, the alarm is ignored.
	if (us.getUS_AUTO_CANCEL_CHECK() && MainApp.baseValue < us.getUS_LB_WARNING_VAL())
	    return;

        ArrayList<US_TIME> usTimes = UserSettings.getAutoConnTimes(UserSettings.getOrCreateUserSetting());

        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

	boolean isAuto = false;
        // Windows are half-open: FROM 8 TO 10 covers hours 8 and 9 but not 10, and a window such
        // as 22 to 2 never matches. Only the first window containing the hour counts, and its
        // OPEND flag alone decides.
        for (US_TIME usTime : usTimes)
	{
            if (nowHour >= usTime.getFROM_HOUR() && nowHour < usTime.getTO_HOUR())
	    {
                isAuto = usTime.getOPEND();
		break;
	    }
	}

        if (isAuto)
            onConnectPredo(context);

    }
}
