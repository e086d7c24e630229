/*
 * Listens for Bluetooth pairing requests and, when a request comes from the device given at
 * construction, answers it with the stored PIN by calling setPin and createBond on BluetoothDevice
 * through reflection. Callers register the receiver with startListener and remove it with
 * stopListener. The isListening flag makes repeated calls to either method do nothing, so register
 * and unregister stay paired on the same Context.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothPairBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * System pairing-request action, used both as the registration filter and to check each
	 * incoming intent.
	 */
	private static final String ACTION = "android.bluetooth.device.action.PAIRING_REQUEST";

	private final String TAG = "BluetoothPairBroadcastReceiver";

	private final Context mContext;

	private final BluetoothDevice mBluetoothDevice;

	private final String mPassword;

	private boolean isListening = false;

	public BluetoothPairBroadcastReceiver(Context context, BluetoothDevice bluetoothDevice, String password)
	{
		mContext = context;
		mBluetoothDevice = bluetoothDevice;
		mPassword = password;
	}

	@Override
	public void onReceive(Context arg0, Intent intent)
	{
		String action = intent.getAction();

		if (action.equals(ACTION))
		{
			BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// Only requests whose address matches the target device are answered; requests from
			// any other device are ignored.
			if (bd.getAddress().equals(mBluetoothDevice.getAddress()))
			{
				if (mPassword != null)
				{
					try
					{
						// 1.确认配对
						Method m11 = BluetoothDevice.class.getDeclaredMethod("setPin", byte[].class);
						// getBytes uses the platform default charset; any reflection or invocation
						// failure is caught and only printed, so pairing silently does not happen.
						boolean rm11 = (Boolean) m11.invoke(mBluetoothDevice, new Object[] { mPassword.getBytes() });

						// 2.进行配对
						Method m2 = BluetoothDevice.class.getMethod("createBond");
						boolean rm2 = (Boolean) m2.invoke(mBluetoothDevice);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} else
				{
					Log.w(TAG, "device's password is null");
				}
			}
		}
	}

	public void startListener()
	{
		if (isListening == false)
		{
			isListening = true;

			IntentFilter intentFilter = new IntentFilter(ACTION);
			mContext.registerReceiver(this, intentFilter);
		}
	}

	public void stopListener()
	{
		if (isListening == true)
		{
			isListening = false;

			mContext.unregisterReceiver(this);
		}
	}

}
