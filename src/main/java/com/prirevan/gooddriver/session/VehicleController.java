/*
 * Looks up the current user's vehicles and tracks which vehicle is on screen. Lists come from the
 * current user, so lookups yield null when there is no user. The shown id is cached on MainApp and
 * mirrored in a vehicle preference store. getShowVehicle falls back from memory to preferences to
 * the default vehicle, and writes the chosen id back. Screens pass a vehicle through the "UV_ID"
 * intent extra.
 */
package com.prirevan.gooddriver.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.ConfigStore;
import com.prirevan.gooddriver.prefs.PreferenceStore;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

// 车辆控制
public class VehicleController {
	// 创建带车辆ID的意图
	public static Intent createVehicleIntent(Context context, int uvId, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("UV_ID", uvId);
		return intent;
	}

	private static PreferenceStore getPreferences(Context context) {
		return PreferenceStore.createVehicleCommon(context);
	}

	// 将当前用户对应的车辆列表里面的默认车辆取出来，没有默认车辆时返回第一个
	public static USER_VEHICLE getDefaultVehicle() {
		List<USER_VEHICLE> mUVs = getUserVehicles();
		if (mUVs == null || mUVs.isEmpty()) {
			LogHelper.write("VehicleControler获取默认车辆时拿到车辆列表为空");
			LogHelper.write("VehicleControler拿不到默认车辆");
			return null;
		}
		// Starts from the first vehicle, so a list with no default flag still yields a vehicle.
		// The first flagged vehicle replaces it.
		USER_VEHICLE _UV = mUVs.get(0);
		for (USER_VEHICLE UV : mUVs) {
			if (UV.isDefault()) {
				_UV = UV;
				break;
			}
		}
		return _UV;
	}

	// 通过车辆ID取得车辆对象
	public static USER_VEHICLE getVehicleById(int uvId) {
		// Zero means no vehicle here, matching the value used for a missing intent extra and for a
		// null vehicle.
		if (uvId == 0) {
			LogHelper.write("VehicleControler传入UV_ID为0");
			return null;
		}
		List<USER_VEHICLE> mUVs = getUserVehicles();
		if (mUVs == null) {
			LogHelper.write("VehicleControler拿到车辆列表为空");
		} else {
			for (USER_VEHICLE mUV : mUVs) {
				if (mUV.getUV_ID() == uvId) {
					return mUV;
				}
			}
			LogHelper.write("VehicleControler车辆列表匹配不到id为" + uvId + "的车辆");
		}

		return null;
	}

	// 把意图上面的车辆ID取出来通过车辆ID取得车辆对象
	public static USER_VEHICLE getVehicleFromIntent(Activity activity) {
		final Intent intent = activity.getIntent();
		// A missing extra reads as 0, which getVehicleById turns into null.
		final int uvId = intent.getIntExtra("UV_ID", 0);
		return getVehicleById(uvId);
	}

	private static void saveShowVehicleId(Context context, int uvId) {
		PreferenceStore p = getPreferences(context);
		p.putInt("_show_uv_id_", uvId);
	}

	// 设置当前显示车辆id
	public static void setShowVehicle(Context context, USER_VEHICLE uv) {
		// Writes to ConfigStore, not to the "_show_uv_id_" preference that setCurrentVehicle and
		// getShowVehicle use.
		int uvId = uv == null ? 0 : uv.getUV_ID();
		ConfigStore.setUvId(context, uvId);
	}

	// 将显示的车辆ID放进当前车辆ID
	public static void setCurrentVehicle(USER_VEHICLE uv) {
		int uvID = uv == null ? 0 : uv.getUV_ID();
		// The preference and the in-memory id are written only when the id changes. A null vehicle
		// is stored as 0.
		if (uvID != MainApp.instance.getShowUvId()) {
			saveShowVehicleId(MainApp.instance, uvID);
			MainApp.instance.setShowUvId(uvID);
		}
	}

	// 取得显示车辆的UV_ID
	private static int getShowVehicleId(Context context) {
		PreferenceStore p = getPreferences(context);
		return p.getInt("_show_uv_id_", 0);
	}

	// 取得用户车辆列表
	public static List<USER_VEHICLE> getUserVehicles() {
		USER mUser = UserHelper.getCurrentUser();
		if (mUser != null)
			return mUser.getUSER_VEHICLEs();
		// User里面装着车辆列表，所以需要判断这个地方是否为空
		LogHelper.write("VehicleControler拿到USER为空");
		return null;
	}

	// 启动车辆相关activity
	public static void startVehicleActivity(Context context, int uvId, Class<?> cls){
		ActivityUtil.startActivity(context, VehicleController.createVehicleIntent(context, uvId, cls));		
	}

	// 返回用户当前车辆
	public static USER_VEHICLE getShowVehicle() {
		int uvId = MainApp.instance.getShowUvId();
		// An in-memory 0 means the id is not loaded yet, so it is read from preferences and
		// cached. For example, a stored id of 12 is put on MainApp before the lookup.
		if (uvId == 0) {
			uvId = VehicleController.getShowVehicleId(MainApp.instance);
			MainApp.instance.setShowUvId(uvId);
		}
		USER_VEHICLE uv = VehicleController.getVehicleById(uvId);
		if (uv == null) {
			LogHelper.write("VehicleControler拿不到显示车辆的模型");
			// When the id matches no vehicle, the default vehicle becomes current and is
			// persisted, or 0 if the user has none.
			uv = VehicleController.getDefaultVehicle();
			VehicleController.setCurrentVehicle(uv);
		}
		return uv;
	}

	public static boolean hasWebDevice() {
		final List<USER_VEHICLE> uvs = getUserVehicles();
		if (uvs == null || uvs.isEmpty())
			return false;
		for (USER_VEHICLE uv : uvs) {
			DEVICE device = uv.getDEVICE();
			// Returns true at the first vehicle whose device is bound as a web device or a 4G web
			// device.
			if (device != null
					&& (device.isbindWebDevice() || device.isbindWeb4GDevice())) {
				return true;
			}
		}
		return false;
	}

	// The names below are the ones the screens use for the same lookups.
}
