/*
 * Connects this app to the mirror companion package. startService launches that package's
 * LocationPublishService with the user id, vehicle id and access token. sendFli broadcasts fuel
 * data when the device counts as a rearview.
 */
package com.prirevan.gooddriver.module.rearview.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewConfig;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.AppUtils;

public class ServiceLauncher {
	private static void putAccState(Context context, Intent intent) {
		int acc_state = RearviewConfig.getAccState(context);
		// -1 adds Acc false and 1 adds Acc true; any other stored value adds no Acc extra.
		switch (acc_state) {
		case -1:
			intent.putExtra("Acc", false);
			break;
		case 1:
			intent.putExtra("Acc", true);
			break;
		}
	}

	public static void sendFli(Context context, VehicleOilRecord oilRecord) {
		// isEnabled is checked first, so a null oilRecord only causes a failure on an enabled
		// device.
		if (RearviewController.isEnabled(context) && oilRecord.hasOilData()) {
			FliData fliData = new FliData();
			fliData.setUserId(oilRecord.getUserId()).setUvId(oilRecord.getUV_ID());
			// The mileage field takes the estimated percent, power takes the best percent, and
			// load takes the fuel volume.
			fliData.setMileage(oilRecord.getEstimatedPercent()).setPower(oilRecord.getBestPercent())
					.setLoad(oilRecord.getFuelVolume());
			fliData.broadcast(context);
		}
	}

	public static void startService(Context context, USER_VEHICLE userVehicle) {
		launchService(context, userVehicle, false);
	}

	private static void launchService(Context context, USER_VEHICLE userVehicle, boolean putAcc) {
		if (userVehicle == null)
			return;// 无车辆时不启动服务
		try {
			String msg = "启动服务失败";
			// The install check comes first; without the package, only a failure ending in
			// ":服务未安装" is logged.
			if (AppUtils.isInstalled(context, "com.prirevan.gooddriver.mirror")) {
				ComponentName cn = new ComponentName("com.prirevan.gooddriver.mirror",
						"com.prirevan.gooddriver.mirror.service.LocationPublishService");
				Intent intent = new Intent();
				intent.setComponent(cn);
				putVehicleExtras(intent, userVehicle);
				if (putAcc)
					putAccState(context, intent);
				context.startService(intent);
				msg = "启动服务成功";
			} else {
				msg += ":服务未安装";
			}
			LogHelper.write(msg);
		} catch (Exception e) {
			LogHelper.write("启动服务失败:" + e.getMessage());
		}
	}

	private static void putVehicleExtras(Intent intent, USER_VEHICLE userVehicle) {
		intent.putExtra("UserId", userVehicle.getU_ID());
		intent.putExtra("UvId", userVehicle.getUV_ID());
		intent.putExtra("Token", UserHelper.getAccessToken());
	}
}
