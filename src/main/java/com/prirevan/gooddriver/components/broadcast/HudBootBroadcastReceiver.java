/*
 * Starts AutonaviService when the device finishes booting or a login broadcast arrives and the
 * shown vehicle has an OBD HUD device, and stops it on a logout broadcast. A static intent shared
 * by all receiver instances records whether this process has started the service.
 */
package com.prirevan.gooddriver.components.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.components.service.AutonaviService;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;

public class HudBootBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Static because each broadcast may get a fresh receiver instance; null means the service was
	 * not started from here.
	 */
	private static Intent autonaviIntent = null;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogHelper.write("HudBootBroadcastReceiver onReceive:" + intent.getAction());

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
				|| intent.getAction().equals("android.intent.action.LOGIN"))
		{
			USER_VEHICLE userVehicle = VehicleController.getShowVehicle();
			if (userVehicle != null)
			{
				if (userVehicle.hasObdHUDDevice())
				{
					// Skips repeated boot or login broadcasts while the service is already
					// started.
					if (autonaviIntent == null)
					{
						LogHelper.write("HudBootBroadcastReceiver create AutonaviService");
						autonaviIntent = new Intent(context, AutonaviService.class);
						context.startService(autonaviIntent);
					}
				}
			}
			return;
		}

		if (intent.getAction().equals("android.intent.action.LOGOUT"))
		{
			LogHelper.write("HudBootBroadcastReceiver stop AutonaviService");
			// The service may never have been started
			if (autonaviIntent != null)
			{
				context.stopService(autonaviIntent);
			}
			autonaviIntent = null;
			return;
		}
	}

}
