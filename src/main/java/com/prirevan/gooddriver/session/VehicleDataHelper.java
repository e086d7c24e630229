/*
 * Derives per-vehicle display and check data by merging values stored on the USER_VEHICLE with
 * local caches, sync flags and firmware tables. Several methods share one time rule: the base time
 * is the later of the vehicle's last route start and the sync flag's run time. A trouble record or
 * local check time then wins only if it is not older than that base. Other methods pick the newest
 * tire snapshot, the newer fuel record, the larger mileage, or gate features on firmware support
 * and command counts.
 */
package com.prirevan.gooddriver.session;

import android.content.Context;

import com.prirevan.gooddriver.cache.user.SyncFlagStore;
import com.prirevan.gooddriver.cache.user.TireStore;
import com.prirevan.gooddriver.command.db.VehicleCommandAgent;
import com.prirevan.gooddriver.check.report.CheckReportAgent;
import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVehicleConfig;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.vehicle.param.TirePressureModel;
import com.prirevan.gooddriver.vehicle.param.UnitVehicleConfig;
import com.prirevan.gooddriver.setting.vehicle.ObdParamSetting;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.f.tire.pressure.TirePressure;
import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.data.tire.TireGroup;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.data.tire.TireRealtime;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord;
import com.prirevan.gooddriver.obd.report.DiagnosisRecord.TroubleCodeGroup;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.tool.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆辅助
 * 
 */
public class VehicleDataHelper {

	// 解析车辆个人通用信息
	public static DrivingConfig parseCommonInfo(USER_VEHICLE uv) {
		// Parses the vehicle's common JSON each call; uv must not be null.
		DrivingConfig cInfo = DrivingConfig.fromJsonString(uv.getUV_COMMON_JSON());
		return cInfo;
	}

	// 按固件功能调整检测设置
	public static ObdParamSetting getCheckState(Context c, USER_VEHICLE uv, FirmwareVersionConfig fvc) {
		// Returns null when there is no firmware config or it is below level 2, so callers must
		// handle a missing setting.
		if (fvc == null || !fvc.isAtLeast(2))
			return null;
		FirmwareFeature ff = VehicleFirmwareFunction.findFunction(uv, 2);
		// Flags are cleared on this new object filled by copyFrom, not on the one load returns.
		ObdParamSetting config = new ObdParamSetting();
		config.copyFrom(ObdParamSetting.load(c, uv));
		// With no feature-2 function, all four flags are forced off. With the function but no
		// vehicle config, the loaded flags are kept unchanged.
		if (ff == null) {
			config.setFlag1(false);
			config.setFlag2(false);
			config.setFlag4(false);
			config.setFlag8(false);
			return config;
		}
		FirmwareVehicleConfig fvconfig = FirmwareVehicleConfig.findConfig(uv, 2);
		if (fvconfig == null)
			return config;
		if (!fvconfig.isAllowed(1))
			config.setFlag1(false);
		if (!fvconfig.isAllowed(2))
			config.setFlag2(false);
		// Permission ids map to bit-style flags: 1 to flag1, 2 to flag2, 3 to flag4 and 4 to
		// flag8.
		if (!fvconfig.isAllowed(3))
			config.setFlag4(false);
		if (!fvconfig.isAllowed(4))
			config.setFlag8(false);
		return config;
	}

	// 获取上次参考时间
	public static java.util.Date getLastReferenceTime(Context context, USER_VEHICLE uv, VEHICLE_ROUTE_TROUBLE vrt) {
		java.util.Date userRouteDate = uv.getR_LAST_START_TIME();
		final UserStatus ss = SyncFlagStore.getSyncFlag(uv.getUV_ID());
		if (ss != null) {
			java.util.Date serviceDate = ss.getRunTime();
			// A later sync-flag run time replaces the route start time. Either one may be null.
			if (serviceDate != null && (userRouteDate == null || serviceDate.compareTo(userRouteDate) > 0)) {
				userRouteDate = serviceDate;
			}
		}
		// With no trouble record, returns the later of the base time and the local last check
		// time, or whichever is non-null. It returns null if both are null.
		if (vrt == null) {
			java.util.Date localDate = CommonConfigStore.getLastCheckTime(context, uv.getUV_ID());
			// 返回userRoute时间和localDate时间中最大的
			if (userRouteDate == null)
				return localDate;
			if (localDate == null)
				return userRouteDate;
			if (localDate.compareTo(userRouteDate) > 0)
				return localDate;
			return userRouteDate;
		} else {
			// 特征值上传时间小于自动行程
			if (userRouteDate != null && vrt.getVRT_TIME().getTime() < userRouteDate.getTime()) {
				return userRouteDate;
			}
			return vrt.getVRT_TIME();
		}
	}

	// 读取加速度校准参数，无法解析时返回空
	public static float[] getAccAdjust(Context context, USER_VEHICLE uv) {
		// A locally stored value takes precedence over the vehicle's field.
		String sAdjust = CommonConfigStore.getUvAccAdjust(context, uv.getUV_ID());
		if (sAdjust == null) {
			sAdjust = uv.getUV_ACC_ADJUST();
			if (sAdjust == null)
				return null;
		}
		try {
			// Needs at least six ';'-separated numbers, and extra parts are ignored. For example,
			// "1;2;3;4;5;6" gives six floats, while "1;2;3" or a bad number falls into the catch
			// and returns null.
			final String[] sAdjusts = sAdjust.split(";");
			final float[] adjust = new float[6];
			for (int i = 0; i < adjust.length; i++) {
				adjust[i] = Float.parseFloat(sAdjusts[i]);
			}
			return adjust;
		} catch (Exception e) {
		}

		return null;
	}

	// 获取故障码个数
	public static int getTroubleCodeCount(Context context, USER_VEHICLE uv, VEHICLE_ROUTE_TROUBLE vrt) {
		// 获取最后运行时间
		java.util.Date lastRunTime = uv.getR_LAST_START_TIME();
		final UserStatus ss = SyncFlagStore.getSyncFlag(uv.getUV_ID());
		if (ss != null) {
			java.util.Date serviceTime = ss.getRunTime();
			if (serviceTime != null && (lastRunTime == null || serviceTime.compareTo(lastRunTime) > 0)) {
				lastRunTime = serviceTime;
			}
		}
		// Returns -1 when there is no trouble record, no run time and no local check time, meaning
		// nothing has been checked. It returns 0 when some time exists.
		if (vrt == null) {
			// 拿不到最近行程
			if (lastRunTime == null && CommonConfigStore.getLastCheckTime(context, uv.getUV_ID()) == null) {
				return -1;
			}
			return 0;
		}
		// 特征值上传时间小于自动行程时间
		if (lastRunTime != null && (vrt.getVRT_TIME().getTime() < lastRunTime.getTime())) {
			return 0;
		}
		// 在报错结果有效期内
		int count = vrt.getVRT_CODE_COUNT();
		// Negative stored counts are reported as 0.
		return count <= 0 ? 0 : count;
	}

	// 返回上一次车辆停靠的位置
	public static GeoPoint getLastStation(Context context, USER_VEHICLE uv) {
		if (uv == null)
			return null;
		try {
			final String lastStation = uv.getUV_LAST_STATION();
			if (lastStation == null)
				return null;
			// Expects three comma-separated fields with a status code third. A position is built
			// only when that code is 0, with the second field passed to GeoPoint first. For
			// example, "116.3,39.9,0" gives GeoPoint(39.9, 116.3). Too few fields or parse errors
			// return null.
			final String[] latlngCache = lastStation.split(",");
			int errCode = Integer.parseInt(latlngCache[2]);
			if (errCode == 0) {
				return new GeoPoint(Double.parseDouble(latlngCache[1]), Double.parseDouble(latlngCache[0]));
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static DICT_VEHICLE_NEW getDictVehicle(USER_VEHICLE userVehicle) {
		return userVehicle == null ? null : userVehicle.getDICT_VEHICLE_NEW();
	}

	// 单位车辆配置
	public static UnitVehicleConfig parseCommonInnerInfo(USER_VEHICLE uv) {
		return UnitVehicleConfig.fromJsonString(uv.getUV_COMMON_JSON_INNER());
	}

	// 获取最近obdrecord
	public static DiagnosisRecord getLastObdRecord(Context c, USER_VEHICLE uv) {
		// A stored check report is preferred. Without one, a record is built from the last route
		// trouble.
		DiagnosisRecord record = CheckReportAgent.getLastReport(uv.getUV_ID());
		if (record == null)
			record = createObdRecord(c, uv, RouteTroubleManager.getLastTrouble(uv.getUV_ID()));
		return record;
	}

	public static DiagnosisRecord createObdRecord(Context context, USER_VEHICLE uv, VEHICLE_ROUTE_TROUBLE vrt) {
		java.util.Date obdRecordTime = uv.getR_LAST_START_TIME();
		final UserStatus ss = SyncFlagStore.getSyncFlag(uv.getUV_ID());
		if (ss != null) {
			java.util.Date serviceDate = ss.getRunTime();
			if (serviceDate != null && (obdRecordTime == null || serviceDate.compareTo(obdRecordTime) > 0)) {
				obdRecordTime = serviceDate;
			}
		}
		List<String> troubleCodes = new ArrayList<String>();

		// Without a trouble record there are no codes, and the time is the later of the base time
		// and the local check time.
		if (vrt == null) {
			java.util.Date localDate = CommonConfigStore.getLastCheckTime(context, uv.getUV_ID());
			if (obdRecordTime == null && localDate == null) {
				obdRecordTime = null;
			} else {
				if (obdRecordTime == null) {
					obdRecordTime = localDate;
				} else if (localDate != null) {
					obdRecordTime = (localDate.compareTo(obdRecordTime) > 0 ? localDate : obdRecordTime);
				}
			}
		} else {
			// 特征值上传时间小于自动行程
			if (obdRecordTime == null || vrt.getVRT_TIME().getTime() >= obdRecordTime.getTime()) {
				obdRecordTime = vrt.getVRT_TIME();
				if (vrt.getVEHICLE_ROUTE_TROUBLE_CODEs() != null) {
					troubleCodes = new ArrayList<String>();
					for (VEHICLE_ROUTE_TROUBLE_CODE item : vrt.getVEHICLE_ROUTE_TROUBLE_CODEs()) {
						troubleCodes.add(item.getVRTC_CODE());
					}
				}
			}
		}
		// No usable time at all means there is nothing to report, so null is returned.
		if (obdRecordTime == null)
			return null;
		DiagnosisRecord record = new DiagnosisRecord();
		record.setUserId(uv.getU_ID());
		record.setVehicleId(uv.getUV_ID());
		// Type 0 and an empty code list still produce a record, whose groups are built from the
		// empty list.
		record.setType(0);
		record.setRecordTime(obdRecordTime);
		record.setDtcGroups(TroubleCodeGroup.buildGroups(troubleCodes, null));
		return record;
	}

	// 获取燃油信息
	public static VehicleOilRecord getOilInfo(Context context, USER_VEHICLE uv) {
		// A locally stored fuel record is preferred. When none exists, one is built from the
		// vehicle, and a missing oil update time falls back to the last route start.
		VehicleOilRecord vor = CommonConfigStore.getFli(context, uv.getUV_ID());
		if (vor == null) {
			vor = new VehicleOilRecord();
			// Oil percent is copied only when positive, so a 0 on the vehicle keeps the record's
			// value.
			if (uv.getUV_OIL_PERCENT() > 0)
				vor.setOilPercent(uv.getUV_OIL_PERCENT());
			vor.setCanOilPercent(uv.getUV_CAN_OIL_PER());
			vor.setCanOilVolume(uv.getUV_CAN_OIL_VOLUME());
			vor.setUpdateTime(uv.getUV_OIL_UPDATE_TIME() == null ? uv.getR_LAST_START_TIME() : uv.getUV_OIL_UPDATE_TIME());
		} else if (uv.getUV_OIL_UPDATE_TIME() != null && vor.getUpdateTime() != null
				&& uv.getUV_OIL_UPDATE_TIME().compareTo(vor.getUpdateTime()) > 0) {
			if (uv.getUV_OIL_PERCENT() > 0)
				vor.setOilPercent(uv.getUV_OIL_PERCENT());
			vor.setCanOilPercent(uv.getUV_CAN_OIL_PER());
			vor.setCanOilVolume(uv.getUV_CAN_OIL_VOLUME());
			vor.setUpdateTime(uv.getUV_OIL_UPDATE_TIME());
		}

		vor.bindVehicle(uv);
		vor.isLowFuel(uv.getUV_OIL_VOLUME());

		// For device type 10, the three oil figures are set to -1 whatever source they came from.
		if (DeviceTypes.getDeviceType(uv.getDEVICE()) == 10) {
			vor.setOilPercent(-1);
			vor.setCanOilPercent(-1);
			vor.setCanOilVolume(-1);
		}
		if (vor.hasOilData()) {
			// 先取百公里油耗
			float referenceVolume = uv.getUV_T_AVG_FC_KM();
			// 车辆油耗综合
			if (referenceVolume <= 0) {
				DICT_VEHICLE_NEW dictVehicle = VehicleDataHelper.getDictVehicle(uv);
				if (dictVehicle != null)
					referenceVolume = dictVehicle.getDVN_COMPREHENSIVE_CONDITION();
			}
			vor.setReferenceVolume(referenceVolume);
		}
		return vor;
	}

	// 胎压
	public static TireGroup getTireInfo(USER_VEHICLE uv) {
		TireGroup tsLocal = TireStore.getLastTire(uv.getUV_ID());
		// Picks the newest of three snapshots: the local tire store, the vehicle's last-tire JSON,
		// then the sync flag. Each candidate must compare strictly newer, so on a tie the earlier
		// source is kept.
		TireGroup tsUv = (TireGroup) new TireGroup().parseJson(uv.getUV_LAST_TIRE());
		if (tsUv != null && tsUv.compareByTime(tsLocal) > 0) {
			tsLocal = tsUv;
		}
		final UserStatus ss = SyncFlagStore.getSyncFlag(uv.getUV_ID());
		if (ss != null) {
			TireGroup tsUserStatus = ss.getTirePressure();
			if (tsUserStatus != null && tsUserStatus.compareByTime(tsLocal) > 0) {
				tsLocal = tsUserStatus;
			}
		}
		return tsLocal;
	}

	public static float getMileage(Context context, USER_VEHICLE uv) {
		float vehicleMileage = CommonConfigStore.getAtkm(context, uv.getUV_ID());
		// 本地记录的里程没当前用户的公里数大，以用户的为准
		return (vehicleMileage <= 0 || vehicleMileage < uv.getUV_CURRENT_MILEAGE()) ? uv.getUV_CURRENT_MILEAGE() : vehicleMileage;
	}

	public static int getGearCount(USER_VEHICLE uv) {
		// Without a wheel circumference or ratio interval, gears cannot be counted, so 0 is
		// returned.
		if (uv.getUV_WHEEL_CIRCUMFERENCE() == 0
				|| StringUtils.isNullOrEmpty(uv.getUV_RATIO_INTERVAL())) {
			return 0;
		}
		DICT_VEHICLE_NEW dict = uv.getDICT_VEHICLE_NEW();
		// 排档档位
		if (dict != null) {
			// The dictionary gearbox type must contain "手" or "MT" and neither "自" nor "A", and
			// the count must be 5 or 6. For example, "AMT" is rejected because it contains "A".
			if (dict.getDVN_GEARBOXES_TYPE() != null
					&& (dict.getDVN_GEARBOXES_TYPE().contains("手") || dict.getDVN_GEARBOXES_TYPE()
							.contains("MT"))
					&& !dict.getDVN_GEARBOXES_TYPE().contains("自")
					&& !dict.getDVN_GEARBOXES_TYPE().contains("A")
					&& (dict.getDVN_GEARBOXES() == 5 || dict.getDVN_GEARBOXES() == 6)) {
				return dict.getDVN_GEARBOXES();
			}

		} else {
			String gear = uv.getDGT_GEARBOXES();
			if (!StringUtils.isNullOrEmpty(gear)
					&& (gear.contains("手") || gear.contains("MT")) && !gear.contains("自")
					&& !gear.contains("A")) {
				// Without a dictionary entry, only the exact strings "5挡" and "6挡" give a count.
				if (gear.equals("5挡")) {
					return 5;
				} else if (gear.equals("6挡")) {
					return 6;
				}
			}
		}
		return 0;
	}

	public static int getFliSupport(USER_VEHICLE uv) {
		// Takes the first nonzero support value in a fixed order: the vehicle, then DVN, DV and
		// DB. It returns 0 when all four are 0.
		int fliType = uv.getUV_SUPPORT_FLI();
		if (fliType == 0) {
			fliType = uv.getDVN_SUPPORT_FLI();
			if (fliType == 0) {
				fliType = uv.getDV_SUPPORT_FLI();
				if (fliType == 0) {
					fliType = uv.getDB_SUPPORT_FLI();
				}
			}
		}

		return fliType;
	}

	public static com.prirevan.gooddriver.f.tire.pressure.TireGroup createTireStatus(Context c, USER_VEHICLE uv) {
		TireGroup ts = getTireInfo(uv);
		TirePressureModel model = TirePressureModel.fromJsonString(uv.getUVP_TIRE_FACTOR());
		// Returns null when no tire snapshot or no tires exist. The alarm model is parsed before
		// this check.
		if (ts == null || ts.getTires() == null || ts.getTires().isEmpty())
			return null;
		// 复制config
		PressureConfig tmpConfig = new PressureConfig();
		tmpConfig.copyFrom(PressureConfig.load(c, uv));
		// 创建builder
		com.prirevan.gooddriver.f.tire.pressure.TireGroup.TireGroupBuilder builder = new com.prirevan.gooddriver.f.tire.pressure.TireGroup.TireGroupBuilder();
		// Last-week maximum pressures are indexed by each tire's index. A null series gives every
		// tire null.
		float[][] lastMaxPressures = TirePressureRecord.buildPressureSeries(TireStore.getTires(uv.getUV_ID()));
		for (TireRealtime item : ts.getTires()) {
			TirePressure d = TirePressure.fromRecord(item);
			// Records that TirePressure cannot convert are skipped, so the group may hold fewer
			// tires than the snapshot.
			if (d == null)
				continue;
			if (lastMaxPressures == null) {
				d.setLastWeekMaxPressures(null);
			} else {
				d.setLastWeekMaxPressures(lastMaxPressures[d.getIndex()]);
			}
			d.loadSettings(tmpConfig);
			d.setAlarmRule(model);
			builder.setTire(d.getIndex(), d);
		}
		builder.setSettings(tmpConfig);
		return builder.build();
	}

	public static ObdParamSetting getCheckSetting(Context c, USER_VEHICLE uv) {
		// Resolves the vehicle's firmware version config, then applies the same level-2 and
		// permission rules as getCheckState.
		FirmwareVersionConfig fvc = FirmwareVersionConfig.findByVehicle(uv);
		return getCheckState(c, uv, fvc);
	}

	public static boolean isRecordEnabled(USER_VEHICLE uv) {
		// Feature 1 needs configs and at least one type-1 command to count as enabled.
		FirmwareFeature ff = FirmwareFeature.findFeature(uv, 1);
		if (ff == null || !ff.hasConfigs())
			return false;
		return VehicleCommandAgent.getConfigCommandSizeType1(uv) > 0;
	}

	public static boolean isTypeOneSupported(USER_VEHICLE uv) {
		// Each type check needs firmware version support and a vehicle function of the same
		// number. Types 1 and 3 also need a nonzero command count.
		boolean isSupportedAll = FirmwareVersionConfig.isSupported(uv, 1);
		if (!isSupportedAll)
			return false;
		FirmwareFeature vff = VehicleFirmwareFunction.findFunction(uv, 1);
		if (vff == null)
			return false;
		return VehicleCommandAgent.getConfigCommandSizeType1(uv) > 0;
	}

	public static boolean isTypeTwoSupported(USER_VEHICLE uv) {
		boolean isSupportedAll = FirmwareVersionConfig.isSupported(uv, 2);
		if (!isSupportedAll)
			return false;
		FirmwareFeature vff = VehicleFirmwareFunction.findFunction(uv, 2);
		if (vff == null)
			return false;
		// Type 2 needs no command count, unlike types 1 and 3.
		return true;
	}
	public static boolean isTypeThreeSupported(USER_VEHICLE uv) {
		boolean isSupportedAll = FirmwareVersionConfig.isSupported(uv, 3);
		if (!isSupportedAll)
			return false;
		FirmwareFeature vff = VehicleFirmwareFunction.findFunction(uv, 3);
		if (vff == null)
			return false;
		// Type 3 is gated on the type-2 command count.
		return VehicleCommandAgent.getConfigCommandSizeType2(uv) > 0;
	}
}
