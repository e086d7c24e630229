/*
 * Drives the HUD link for the current vehicle through create, start, stop and release, and decides
 * whether the phone counts as a rearview device. That decision uses a screen-ratio count stored in
 * RearviewConfig, plus an in-process direction flag. adjustByResolution moves the stored count by
 * heartDiff on each call. Once the count crosses plus or minus 3, it sets countDirection.
 * isEnabled reads the device-type flags, then that direction flag, then the stored count.
 * updateVehicle uses isEnabled to decide whether to report the device for a vehicle.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.task.UpdateRearviewDeviceTask;
import com.prirevan.gooddriver.session.HudFirmwareUpdater;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;

public class RearviewController {
	/**
	 * Held only until release sets it to null; create hands this same context to the firmware
	 * updater.
	 */
	private Context context;

	/**
	 * Kept by AutonaviService, which runs while the current vehicle has an OBD HUD, to hold the
	 * link to that HUD between drives (the driving service links it only on a phone).
	 */
	public RearviewController(Context context) {
		this.context = context;
	}

	/**
	 * Ties the HUD firmware updater to the current vehicle.
	 */
	public void create() {
		// The updater receives the context and whichever vehicle VehicleController reports as
		// shown when create runs.
		HudFirmwareUpdater.getInstance().setContext(context);
		HudFirmwareUpdater.getInstance().setVehicle(VehicleController.getShowVehicle());
	}

	/**
	 * Starts the HUD controller and searches for the HUD; connection state 1 makes a dropped link
	 * search again.
	 */
	public void start() {
		HudNaviController.getInstance().start();
		HudNaviController.getInstance().setConnectionState(1);
		HudNaviController.getInstance().search();
	}

	public void stop() {
		HudNaviController.getInstance().stop();
	}

	public void release() {
		context = null;
	}

	/**
	 * 根据分辨率累计判断是否为后视镜设备
	 * 
	 * @param context
	 * @param heartDiff 本次累计的计数增量
	 */
	public static void adjustByResolution(Context context, int heartDiff) {
		// Devices already identified by DeviceType flags are never counted; isEnabled answers for
		// them directly.
		if (DeviceType.hebu)
			return;
		if (DeviceType.modelCode != 0)
			return;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// A zero or negative dimension is logged and the stored count is left unchanged.
		if (screenWidth <= 0 || screenHeight <= 0) {
			LogHelper.write("异常分辨率：宽" + screenWidth + "高" + screenHeight);
			return;
		}
		// A screen matching the ratio raises the count and any other screen lowers it. For
		// example, a stored 2 with heartDiff 1 on a matching screen becomes 3 and sets
		// countDirection to 1. A stored -2 on a non-matching screen becomes -3 and sets it to -1.
		int count = RearviewConfig.getDeviceTypeCount(context);
		if (DeviceType.isScreenRatio(screenWidth, screenHeight)) {
			count += heartDiff;
			if (count >= 3)// 达到3次
				countDirection = 1;
			else if (count <= 0) {
				LogHelper.write("异常设备，宽" + screenWidth + ",高" + screenHeight);
			}
		} else {
			count -= heartDiff;
			if (count <= -3)// 达到3次
				countDirection = -1;
			else if (count >= 0) {
				LogHelper.write("异常设备，宽" + screenWidth + ",高" + screenHeight);
			}
		}

		LogHelper.write("宽" + screenWidth + ",高" + screenHeight + ",count" + count + ",add" + heartDiff + ",orientation"
				+ context.getResources().getConfiguration().orientation);

		// Clamping keeps the stored value bounded: 101 becomes 50 and -101 becomes -50. From 50,
		// it then takes 50 non-matching calls with heartDiff 1 to get back to 0.
		if (count > 100)
			count = 50;
		else if (count < -100)
			count = -50;

		RearviewConfig.setDeviceTypeCount(context, count);
	}

	/**
	 * Static and not stored, so it starts at 0 in each process and holds the sign of the last
	 * threshold that adjustByResolution crossed.
	 */
	private static int countDirection = 0;

	/**
	 * Checked in order: hebu or modelCode 1 gives true, modelCode -1 gives false, then a latched
	 * countDirection, then the stored count. With no latch, a stored count of 0 gives false and 1
	 * gives true.
	 */
	public static boolean isEnabled(Context context) {
		if (DeviceType.hebu || DeviceType.modelCode == 1)
			return true;
		if (DeviceType.modelCode == -1)
			return false;
		if (countDirection == -1)
			return false;// 识别出不是后视镜了
		if (countDirection == 1)
			return true;// 识别出是后视镜
		int count = RearviewConfig.getDeviceTypeCount(context);
		if (count <= 0)
			return false;
		return true;
	}

	public static void updateVehicle(Context context, USER_VEHICLE userVehicle) {
		if (isEnabled(context) && userVehicle != null) {
			// The cached rearview entry is read first, so its id can go into the report before the
			// entry is removed below; with no entry the id is 0.
			DeviceInfo device = CommonConfigStore.getRearview(context, userVehicle.getUV_ID());
			DeviceInfo info = new DeviceInfo();
			info.setUserId(userVehicle.getU_ID());
			info.setVehicleId(userVehicle.getUV_ID());
			info.setState(2);
			info.fillDeviceInfo(context);
			info.setId(device == null ? 0 : device.getId());
			String access_token = UserHelper.getAccessToken();
			// The report carries state 2, the user and vehicle ids, and the device details from
			// fillDeviceInfo, sent with the current access token.
			new UpdateRearviewDeviceTask(info, access_token).start();
		}
		// Runs whether or not the device is enabled, so every non-null vehicle loses its cached
		// rearview entry.
		if (userVehicle != null)
			CommonConfigStore.removeRearview(context, userVehicle.getUV_ID());
	}
}
