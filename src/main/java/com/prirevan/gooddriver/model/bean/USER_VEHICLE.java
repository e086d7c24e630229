/*
 * Holds one vehicle record as a mutable bean: the vehicle's own columns, values kept under the
 * brand, series and model dictionary headings, linked device beans, and list-only view state. Most
 * members are plain accessors, and the logic sits in a few derived readers. onDataSetChanged looks
 * up device info by UV_ID and records mirror and tire-pressure presence as bits through the
 * inherited Bean flag methods. hasMirror, hasTireDevice and hasDevice later read those bits, so
 * they are only as current as the last call. getPrice falls back through three price sources,
 * getProtocol parses the last character of UV_ATSP, and the UV_INITMAINTENANCE setter only ever
 * adds step bits.
 */
package com.prirevan.gooddriver.model.bean;

import android.content.Context;

import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.model.local.FuelGrade;

import java.util.Date;

/**
 * Extends Bean for its flag storage: addFlags, clearFlags, setFlags and containFlags used below
 * come from there, and the private FLAG_ constants are the bit masks handed to them.
 */
public class USER_VEHICLE extends Bean {
	/**
	 * Bit value 1 among the inherited flags; setLoading writes it and isLoading reads it, and it
	 * sits below the device bits 8 to 11, so the two groups never overlap.
	 */
	private static final int FLAG_LOADING = 1;
	/**
	 * Values meant for UV_IS_STAT_ELE; its setter accepts any int, so nothing here enforces that
	 * only these two appear.
	 */
	public static final int UV_IS_STAT_ELE_NONE = 0;
	public static final int UV_IS_STAT_ELE_DEFAULT = 1;
	/**
	 * Step bits 1, 2 and 4, OR-ed together in UV_INITMAINTENANCE; STEP1 shares the value 1 with
	 * FLAG_LOADING but never mixes with it, because the steps live in their own int field rather
	 * than in the Bean flags.
	 */
	public static final int UV_INITMAINTENANCE_STEP1 = 1;
	public static final int UV_INITMAINTENANCE_STEP2 = 1 << 1;
	public static final int UV_INITMAINTENANCE_STEP3 = 1 << 2;
	public static final int UV_IS_ELE_TIP_NONE = 0;
	public static final int UV_IS_ELE_TIP_DEFAULT = 1;
	/**
	 * Held by reference and replaced only through setSetting; getVehicleSetting returns that same
	 * object, so edits made through it change this vehicle's setting.
	 */
	private VehicleSetting mSetting;
	// 数据结构
	private int UV_ID = 0;
	private int U_ID = 0;
	private int DVN_ID = 0;// 车型ID
	private String UV_GAS = null;
	private float UV_T_MILEAGE = 0;
	private float UV_T_FUEL = 0;
	private float UV_T_COST = 0;
	private float UV_T_AVG_FC_KM = 0;
	private String DGT_GEARBOXES = null;
	private String DGT_FRONT_TIRES = null;
	private String DGT_REAR_TIRES = null;
	private Date R_FIRST_START_TIME = null;
	private Date R_LAST_START_TIME = null;
	private int UV_ROUTE_COUNT = 0;
	private float UV_T_HOUR = 0;
	private int UV_DEFAULT = 0;

	private float UV_CAN_OIL_PER = 0;
	private float UV_CAN_OIL_VOLUME = 0;
	private float UV_OIL_PERCENT = 0;
	private int UV_OIL_VOLUME = 0;
	private float UV_B_AVG_KM = 0;
	private float UV_W_AVG_KM = 0;
	private Date UV_ONLINE_CHECK_DATE = null;
	private float UV_WHEEL_CIRCUMFERENCE = 0;
	private String UV_RATIO_INTERVAL = null;
	private boolean UV_RATIOINTERVAL_FINAL = false;
	private float UV_MIN_APP_D = 0;
	private float UV_MIN_TP = 0;

	private String UV_ZEROFUEL_RULE = null;
	private String UV_GEAR_CHANGE_RULES = null;
	private String UV_ATSP = null;

	private int DB_SUPPORT_FLI = 0;
	private int DV_SUPPORT_FLI = 0;
	private int DVN_SUPPORT_FLI = 0;
	private int UV_SUPPORT_FLI = 0;
	private String UV_SUPPORT_COMMAND = null;

	private String UV_COMMON_JSON = null;
	private String UV_COMMON_JSON_INNER = null;

	private String UVP_TIRE_FACTOR = null;

	/**
	 * Price columns where 0 means no value: getPrice skips any of them that equals exactly 0.
	 */
	private float UV_OIL_PRICE = 0;
	private Date UV_OIL_PRICE_DATE = null;
	private String UV_PROVINCE = null;
	private float UV_OIL_PRICE_LAST = 0;
	private Date UV_OIL_PRICE_DATE_LAST = null;

	private String UV_FUEL_PARAMS = null;

	private int UV_AGE = 0;
	private String UV_ACC_ADJUST = null;
	private String UVP_CL = null;
	private int UV_INITMAINTENANCE = 0;
	private String UV_LAST_TIRE = null;
	private Date UV_CORRECTIONTIME = null;
	private float UV_CURRENT_MILEAGE = 0;
	private String UV_CITY = null;
	private int UV_IS_STAT_ELE = 0;
	private String UV_LAST_STATION = null;
	private Date UV_LAST_STAYTIME = null;
	private Date UV_OIL_UPDATE_TIME;
	private String UV_CHECKRESULT = null;// 最近检测结果(JSON)
	private int UV_MAINTAIN_CYCLE = 0;// 保养周期(公里)
	private float UV_CORRECTION_KILO = 0;// 里程校准值(公里)
	private Date UV_ONLINE_CHECK_FROMDATE = null;// 在线检测起始日期
	/**
	 * The transient modifier keeps this list-only state out of Java serialization.
	 */
	private transient boolean UV_SHOW = false;// 列表中选中
	private transient boolean UV_SHOW_TOOL = false;// 列表中展开操作栏
	/**
	 * The field shares its name with its type, so inside expressions DICT_VEHICLE means this
	 * field, not the class; DEVICE and DICT_VEHICLE_NEW below follow the same pattern.
	 */
	private DICT_VEHICLE DICT_VEHICLE = null;// 旧车型字典

	// DICT_BRAND
	private String DB_NAME = null;
	private String DB_LOGO_NEW = null;
	// DICT_VEHICLE_SERIES
	private String DVS_NAME = null;
	// DICT_VEHICLE_MODEL
	private String DV_MODEL = null;
	// DICT_VEHICLE_NEW
	private int DVN_PL = 0;
	private int DV_WEIGHT = 0;
	// DEVICE
	private DEVICE DEVICE = null;
	// DEVICE
	private DEVICE HUD = null;

	// 需要注意的，如下为非数据库长期定义结构，DICT_VEHICLE_NEW为重要连接结构
	private DICT_VEHICLE_NEW DICT_VEHICLE_NEW;

	/**
	 * Device presence bits 256, 512, 1024 and 2048; within this class only onDataSetChanged sets
	 * or clears them, and it leaves at most one of the three mirror bits on.
	 */
	private static final int FLAG_HAS_MIRROR0001 = 1 << 8;
	private static final int FLAG_HAS_MIRROR002 = 1 << 9;
	private static final int FLAG_HAS_MIRROR_NEW = 1 << 10;// 新
	private static final int FLAG_HAS_TIRE_DEVICE = 1 << 11;

	/**
	 * Recomputes the four device bits on v from two sources. The DeviceInfo found by the vehicle's
	 * UV_ID decides the mirror bits, while the tire bit comes from v's own DEVICE bean through
	 * DeviceTypes, so it is updated even when no usable DeviceInfo exists. Setters here never
	 * touch the flags, so this must run again after setDEVICE or any device change before the has
	 * readers are trusted.
	 */
	public static void onDataSetChanged(Context ctx, USER_VEHICLE v) {
		DeviceInfo d = DeviceInfo.getDevice(ctx, v.getUV_ID());
		// A missing or unusable device clears all three mirror bits so hasMirror reports false;
		// the tire bit is decided separately below.
		if (d == null || !d.isUsable()) {// 没有设备
			v.clearFlags(FLAG_HAS_MIRROR0001);
			v.clearFlags(FLAG_HAS_MIRROR002);
			v.clearFlags(FLAG_HAS_MIRROR_NEW);
		} else {
			// Exactly one mirror bit ends up set: kind 2 gives MIRROR002, kinds 3 and 4 give
			// MIRROR_NEW, and any other kind, for example 0 or 5, falls to MIRROR0001. Each branch
			// clears the other two, so a change from kind 2 to kind 3 does not leave both bits on.
			int modelKind = d.getModelKind();
			if (modelKind == 2) {
				v.clearFlags(FLAG_HAS_MIRROR0001);
				v.addFlags(FLAG_HAS_MIRROR002);
				v.clearFlags(FLAG_HAS_MIRROR_NEW);
			} else if (modelKind == 3 || modelKind == 4) {
				v.clearFlags(FLAG_HAS_MIRROR0001);
				v.clearFlags(FLAG_HAS_MIRROR002);
				v.addFlags(FLAG_HAS_MIRROR_NEW);
			} else {
				v.addFlags(FLAG_HAS_MIRROR0001);
				v.clearFlags(FLAG_HAS_MIRROR002);
				v.clearFlags(FLAG_HAS_MIRROR_NEW);
			}
		}

		// Input is the DEVICE bean, not the DeviceInfo d above; either branch writes the bit, so a
		// previous value never lingers.
		if (DeviceTypes.isTypeWithFlagB(DeviceTypes.getDeviceType(v.getDEVICE()))) {
			v.addFlags(FLAG_HAS_TIRE_DEVICE);
		} else {
			v.clearFlags(FLAG_HAS_TIRE_DEVICE);
		}
	}

	/**
	 * All fields keep their declared defaults of zero, false and null, which some readers treat as
	 * unset, for instance getPrice for 0 and getProtocol for a null UV_ATSP.
	 */
	public USER_VEHICLE() {

	}

	public DICT_VEHICLE_NEW getDICT_VEHICLE_NEW() {
		return DICT_VEHICLE_NEW;
	}

	public void setDICT_VEHICLE_NEW(DICT_VEHICLE_NEW dICT_VEHICLE_NEW) {
		DICT_VEHICLE_NEW = dICT_VEHICLE_NEW;
	}

	public VehicleSetting getVehicleSetting() {
		return mSetting;
	}

	public void setSetting(VehicleSetting setting) {
		this.mSetting = setting;
	}

	// 数据结构

	public int getUV_ID() {
		return UV_ID;
	}

	public void setUV_ID(int uV_ID) {
		UV_ID = uV_ID;
	}

	public int getU_ID() {
		return U_ID;
	}

	public void setU_ID(int u_ID) {
		U_ID = u_ID;
	}

	public int getDVN_ID() {
		return DVN_ID;
	}

	public void setDVN_ID(int dVN_ID) {
		DVN_ID = dVN_ID;
	}

	public String getUV_GAS() {
		return UV_GAS;
	}

	public void setUV_GAS(String uV_GAS) {
		UV_GAS = uV_GAS;
	}

	public float getUV_T_MILEAGE() {
		return UV_T_MILEAGE;
	}

	public void setUV_T_MILEAGE(float uV_T_MILEAGE) {
		UV_T_MILEAGE = uV_T_MILEAGE;
	}

	public float getUV_T_FUEL() {
		return UV_T_FUEL;
	}

	public void setUV_T_FUEL(float uV_T_FUEL) {
		UV_T_FUEL = uV_T_FUEL;
	}

	public float getUV_T_COST() {
		return UV_T_COST;
	}

	public void setUV_T_COST(float uV_T_COST) {
		UV_T_COST = uV_T_COST;
	}

	public float getUV_T_AVG_FC_KM() {
		return UV_T_AVG_FC_KM;
	}

	public void setUV_T_AVG_FC_KM(float uV_T_AVG_FC_KM) {
		UV_T_AVG_FC_KM = uV_T_AVG_FC_KM;
	}

	public String getDGT_GEARBOXES() {
		return DGT_GEARBOXES;
	}

	public void setDGT_GEARBOXES(String dGT_GEARBOXES) {
		DGT_GEARBOXES = dGT_GEARBOXES;
	}

	public String getDGT_FRONT_TIRES() {
		return DGT_FRONT_TIRES;
	}

	public void setDGT_FRONT_TIRES(String dGT_FRONT_TIRES) {
		DGT_FRONT_TIRES = dGT_FRONT_TIRES;
	}

	public String getDGT_REAR_TIRES() {
		return DGT_REAR_TIRES;
	}

	public void setDGT_REAR_TIRES(String dGT_REAR_TIRES) {
		DGT_REAR_TIRES = dGT_REAR_TIRES;
	}

	public Date getR_FIRST_START_TIME() {
		return R_FIRST_START_TIME;
	}

	public void setR_FIRST_START_TIME(Date r_FIRST_START_TIME) {
		R_FIRST_START_TIME = r_FIRST_START_TIME;
	}

	public Date getR_LAST_START_TIME() {
		return R_LAST_START_TIME;
	}

	public void setR_LAST_START_TIME(Date r_LAST_START_TIME) {
		R_LAST_START_TIME = r_LAST_START_TIME;
	}

	public int getUV_ROUTE_COUNT() {
		return UV_ROUTE_COUNT;
	}

	public void setUV_ROUTE_COUNT(int uV_ROUTE_COUNT) {
		UV_ROUTE_COUNT = uV_ROUTE_COUNT;
	}

	public float getUV_T_HOUR() {
		return UV_T_HOUR;
	}

	public void setUV_T_HOUR(float uV_T_HOUR) {
		UV_T_HOUR = uV_T_HOUR;
	}

	public int getUV_DEFAULT() {
		return UV_DEFAULT;
	}

	/** 品牌名与车系名，以空格隔开 */
	public String getBrandSeries() {
		// StringBuilder writes a null name as the text null, so with DB_NAME null and DVS_NAME set
		// to X the result is "null X".
		StringBuilder sb = new StringBuilder();
		sb.append(getDB_NAME());
		sb.append(" ");
		sb.append(getDVS_NAME());
		return sb.toString();
	}

	/**
	 * Only the exact value 1 counts: a stored 2 or -1 reads as false, while setDefault always
	 * writes 1 or 0.
	 */
	public boolean isDefault() {
		return getUV_DEFAULT() == 1;
	}

	public void setUV_DEFAULT(int UV_DEFAULT) {
		this.UV_DEFAULT = UV_DEFAULT;
	}

	public void setDefault(boolean isDefault) {
		setUV_DEFAULT(isDefault ? 1 : 0);
	}

	public boolean isLoading() {
		return containFlags(FLAG_LOADING);
	}

	/**
	 * Passes FLAG_LOADING with the requested state to the inherited setFlags; isLoading reads the
	 * same bit back.
	 */
	public void setLoading(boolean loading) {
		setFlags(loading, FLAG_LOADING);
	}

	public float getUV_CAN_OIL_PER() {
		return UV_CAN_OIL_PER;
	}

	public void setUV_CAN_OIL_PER(float uV_CAN_OIL_PER) {
		UV_CAN_OIL_PER = uV_CAN_OIL_PER;
	}

	public float getUV_CAN_OIL_VOLUME() {
		return UV_CAN_OIL_VOLUME;
	}

	public void setUV_CAN_OIL_VOLUME(float uV_CAN_OIL_VOLUME) {
		UV_CAN_OIL_VOLUME = uV_CAN_OIL_VOLUME;
	}

	public float getUV_OIL_PERCENT() {
		return UV_OIL_PERCENT;
	}

	public void setUV_OIL_PERCENT(float uV_OIL_PERCENT) {
		UV_OIL_PERCENT = uV_OIL_PERCENT;
	}

	public int getUV_OIL_VOLUME() {
		return UV_OIL_VOLUME;
	}

	public void setUV_OIL_VOLUME(int uV_OIL_VOLUME) {
		UV_OIL_VOLUME = uV_OIL_VOLUME;
	}

	public float getUV_B_AVG_KM() {
		return UV_B_AVG_KM;
	}

	public void setUV_B_AVG_KM(float uV_B_AVG_KM) {
		UV_B_AVG_KM = uV_B_AVG_KM;
	}

	public float getUV_W_AVG_KM() {
		return UV_W_AVG_KM;
	}

	public void setUV_W_AVG_KM(float uV_W_AVG_KM) {
		UV_W_AVG_KM = uV_W_AVG_KM;
	}

	public Date getUV_ONLINE_CHECK_DATE() {
		return UV_ONLINE_CHECK_DATE;
	}

	public void setUV_ONLINE_CHECK_DATE(Date uV_ONLINE_CHECK_DATE) {
		UV_ONLINE_CHECK_DATE = uV_ONLINE_CHECK_DATE;
	}

	public float getUV_WHEEL_CIRCUMFERENCE() {
		return UV_WHEEL_CIRCUMFERENCE;
	}

	public void setUV_WHEEL_CIRCUMFERENCE(float uV_WHEEL_CIRCUMFERENCE) {
		UV_WHEEL_CIRCUMFERENCE = uV_WHEEL_CIRCUMFERENCE;
	}

	public String getUV_RATIO_INTERVAL() {
		return UV_RATIO_INTERVAL;
	}

	public void setUV_RATIO_INTERVAL(String uV_RATIO_INTERVAL) {
		UV_RATIO_INTERVAL = uV_RATIO_INTERVAL;
	}

	public boolean getUV_RATIOINTERVAL_FINAL() {
		return UV_RATIOINTERVAL_FINAL;
	}

	public void setUV_RATIOINTERVAL_FINAL(boolean uV_RATIOINTERVAL_FINAL) {
		UV_RATIOINTERVAL_FINAL = uV_RATIOINTERVAL_FINAL;
	}

	public float getUV_MIN_APP_D() {
		return UV_MIN_APP_D;
	}

	public void setUV_MIN_APP_D(float uV_MIN_APP_D) {
		UV_MIN_APP_D = uV_MIN_APP_D;
	}

	public float getUV_MIN_TP() {
		return UV_MIN_TP;
	}

	public void setUV_MIN_TP(float uV_MIN_TP) {
		UV_MIN_TP = uV_MIN_TP;
	}

	public String getUV_ZEROFUEL_RULE() {
		return UV_ZEROFUEL_RULE;
	}

	public void setUV_ZEROFUEL_RULE(String uV_ZEROFUEL_RULE) {
		UV_ZEROFUEL_RULE = uV_ZEROFUEL_RULE;
	}

	public String getUV_GEAR_CHANGE_RULES() {
		return UV_GEAR_CHANGE_RULES;
	}

	public void setUV_GEAR_CHANGE_RULES(String uV_GEAR_CHANGE_RULES) {
		UV_GEAR_CHANGE_RULES = uV_GEAR_CHANGE_RULES;
	}

	public String getUV_ATSP() {
		return UV_ATSP;
	}

	public void setUV_ATSP(String uV_ATSP) {
		UV_ATSP = uV_ATSP;
	}

	public int getDB_SUPPORT_FLI() {
		return DB_SUPPORT_FLI;
	}

	public void setDB_SUPPORT_FLI(int dB_SUPPORT_FLI) {
		DB_SUPPORT_FLI = dB_SUPPORT_FLI;
	}

	public int getDV_SUPPORT_FLI() {
		return DV_SUPPORT_FLI;
	}

	public void setDV_SUPPORT_FLI(int dV_SUPPORT_FLI) {
		DV_SUPPORT_FLI = dV_SUPPORT_FLI;
	}

	public int getDVN_SUPPORT_FLI() {
		return DVN_SUPPORT_FLI;
	}

	public void setDVN_SUPPORT_FLI(int dVN_SUPPORT_FLI) {
		DVN_SUPPORT_FLI = dVN_SUPPORT_FLI;
	}

	public int getUV_SUPPORT_FLI() {
		return UV_SUPPORT_FLI;
	}

	public void setUV_SUPPORT_FLI(int uV_SUPPORT_FLI) {
		UV_SUPPORT_FLI = uV_SUPPORT_FLI;
	}

	public String getUV_SUPPORT_COMMAND() {
		return UV_SUPPORT_COMMAND;
	}

	public void setUV_SUPPORT_COMMAND(String uV_SUPPORT_COMMAND) {
		UV_SUPPORT_COMMAND = uV_SUPPORT_COMMAND;
	}

	public String getUV_COMMON_JSON() {
		return UV_COMMON_JSON;
	}

	public void setUV_COMMON_JSON(String uV_COMMON_JSON) {
		UV_COMMON_JSON = uV_COMMON_JSON;
	}

	public String getUV_COMMON_JSON_INNER() {
		return UV_COMMON_JSON_INNER;
	}

	public void setUV_COMMON_JSON_INNER(String uV_COMMON_JSON_INNER) {
		UV_COMMON_JSON_INNER = uV_COMMON_JSON_INNER;
	}

	public String getUVP_TIRE_FACTOR() {
		return UVP_TIRE_FACTOR;
	}

	public void setUVP_TIRE_FACTOR(String uVP_TIRE_FACTOR) {
		UVP_TIRE_FACTOR = uVP_TIRE_FACTOR;
	}

	public float getUV_OIL_PRICE() {
		return UV_OIL_PRICE;
	}

	public void setUV_OIL_PRICE(float uV_OIL_PRICE) {
		UV_OIL_PRICE = uV_OIL_PRICE;
	}

	public Date getUV_OIL_PRICE_DATE() {
		return UV_OIL_PRICE_DATE;
	}

	public void setUV_OIL_PRICE_DATE(Date uV_OIL_PRICE_DATE) {
		UV_OIL_PRICE_DATE = uV_OIL_PRICE_DATE;
	}

	public String getUV_PROVINCE() {
		return UV_PROVINCE;
	}

	public void setUV_PROVINCE(String uV_PROVINCE) {
		UV_PROVINCE = uV_PROVINCE;
	}

	public float getUV_OIL_PRICE_LAST() {
		return UV_OIL_PRICE_LAST;
	}

	public void setUV_OIL_PRICE_LAST(float uV_OIL_PRICE_LAST) {
		UV_OIL_PRICE_LAST = uV_OIL_PRICE_LAST;
	}

	public Date getUV_OIL_PRICE_DATE_LAST() {
		return UV_OIL_PRICE_DATE_LAST;
	}

	public void setUV_OIL_PRICE_DATE_LAST(Date uV_OIL_PRICE_DATE_LAST) {
		UV_OIL_PRICE_DATE_LAST = uV_OIL_PRICE_DATE_LAST;
	}

	/** 依次取最近油价、设置的油价、油品默认值中第一个非0的值 */
	public float getPrice() {
		// Each comparison is against exact 0, so a negative price is returned as is. Example: last
		// 0 and set 7.5 returns 7.5; with both 0 a new FuelGrade is built from UV_GAS on every
		// call and its coefficient is returned.
		float price = getUV_OIL_PRICE_LAST();
		if (price == 0) {
			price = getUV_OIL_PRICE();
			if (price == 0) {
				price = new FuelGrade(getUV_GAS()).getCoefficient();
			}
		}
		return price;
	}

	public String getUV_FUEL_PARAMS() {
		return UV_FUEL_PARAMS;
	}

	public void setUV_FUEL_PARAMS(String uV_FUEL_PARAMS) {
		UV_FUEL_PARAMS = uV_FUEL_PARAMS;
	}

	public int getUV_AGE() {
		return UV_AGE;
	}

	public void setUV_AGE(int uV_AGE) {
		UV_AGE = uV_AGE;
	}

	public String getUV_ACC_ADJUST() {
		return UV_ACC_ADJUST;
	}

	public void setUV_ACC_ADJUST(String uV_ACC_ADJUST) {
		UV_ACC_ADJUST = uV_ACC_ADJUST;
	}

	public String getUVP_CL() {
		return UVP_CL;
	}

	public void setUVP_CL(String uVP_CL) {
		UVP_CL = uVP_CL;
	}

	public int getUV_INITMAINTENANCE() {
		return UV_INITMAINTENANCE;
	}

	/**
	 * 叠加设置状态，传递叠加值即可，已有状态不会被清除
	 */
	public void setUV_INITMAINTENANCE(int uV_INITMAINTENANCE) {
		// Example: calling with STEP1 and then STEP3 leaves 1 | 4 = 5, so isDoStepOne and
		// isDoStepThree are true and isDoStepTwo is false; passing 0 changes nothing.
		UV_INITMAINTENANCE |= uV_INITMAINTENANCE;
	}

	public boolean isDoStepOne() {
		return (UV_INITMAINTENANCE & UV_INITMAINTENANCE_STEP1) != 0;
	}

	public boolean isDoStepTwo() {
		return (UV_INITMAINTENANCE & UV_INITMAINTENANCE_STEP2) != 0;
	}

	public boolean isDoStepThree() {
		return (UV_INITMAINTENANCE & UV_INITMAINTENANCE_STEP3) != 0;
	}

	public boolean isDoStepAll() {
		// True only when all three bits are present, that is when the value contains 7; a value of
		// 5 gives false.
		return isDoStepOne() && isDoStepTwo() && isDoStepThree();
	}

	public String getUV_LAST_TIRE() {
		return UV_LAST_TIRE;
	}

	public void setUV_LAST_TIRE(String uV_LAST_TIRE) {
		UV_LAST_TIRE = uV_LAST_TIRE;
	}

	public Date getUV_CORRECTIONTIME() {
		return UV_CORRECTIONTIME;
	}

	public void setUV_CORRECTIONTIME(Date uV_CORRECTIONTIME) {
		UV_CORRECTIONTIME = uV_CORRECTIONTIME;
	}

	public float getUV_CURRENT_MILEAGE() {
		return UV_CURRENT_MILEAGE;
	}

	public void setUV_CURRENT_MILEAGE(float uV_CURRENT_MILEAGE) {
		UV_CURRENT_MILEAGE = uV_CURRENT_MILEAGE;
	}

	public String getUV_CITY() {
		return UV_CITY;
	}

	public void setUV_CITY(String uV_CITY) {
		UV_CITY = uV_CITY;
	}

	public int getUV_IS_STAT_ELE() {
		return UV_IS_STAT_ELE;
	}

	public void setUV_IS_STAT_ELE(int uV_IS_STAT_ELE) {
		UV_IS_STAT_ELE = uV_IS_STAT_ELE;
	}

	public String getUV_LAST_STATION() {
		return UV_LAST_STATION;
	}

	public void setUV_LAST_STATION(String uV_LAST_STATION) {
		UV_LAST_STATION = uV_LAST_STATION;
	}

	public Date getUV_LAST_STAYTIME() {
		return UV_LAST_STAYTIME;
	}

	public void setUV_LAST_STAYTIME(Date uV_LAST_STAYTIME) {
		UV_LAST_STAYTIME = uV_LAST_STAYTIME;
	}

	public Date getUV_OIL_UPDATE_TIME() {
		return UV_OIL_UPDATE_TIME;
	}

	public void setUV_OIL_UPDATE_TIME(Date uV_OIL_UPDATE_TIME) {
		UV_OIL_UPDATE_TIME = uV_OIL_UPDATE_TIME;
	}

	// DICT_BRAND
	public String getDB_NAME() {
		return DB_NAME;
	}

	public void setDB_NAME(String dB_NAME) {
		DB_NAME = dB_NAME;
	}

	public String getDB_LOGO_NEW() {
		return DB_LOGO_NEW;
	}

	public void setDB_LOGO_NEW(String dB_LOGO_NEW) {
		DB_LOGO_NEW = dB_LOGO_NEW;
	}

	// DICT_VEHICLE_SERIES
	public String getDVS_NAME() {
		return DVS_NAME;
	}

	public void setDVS_NAME(String dVS_NAME) {
		DVS_NAME = dVS_NAME;
	}

	// DICT_VEHICLE_MODEL
	public String getDV_MODEL() {
		return DV_MODEL;
	}

	public void setDV_MODEL(String dV_MODEL) {
		DV_MODEL = dV_MODEL;
	}

	// DICT_VEHICLE_NEW
	public int getDVN_PL() {
		return DVN_PL;
	}

	public void setDVN_PL(int dVN_PL) {
		DVN_PL = dVN_PL;
	}

	public int getDV_WEIGHT() {
		return DV_WEIGHT;
	}

	public void setDV_WEIGHT(int dV_WEIGHT) {
		DV_WEIGHT = dV_WEIGHT;
	}

	/** 取UV_ATSP最后一位的十六进制值，无法解析时返回-1 */
	public int getProtocol() {
		// Starts at -1 so a null UV_ATSP or a failed parse both return it; valid results span 0 to
		// 15, which keeps -1 distinct.
		int protocol = -1;
		if (UV_ATSP != null) {
			try {
				// Takes only the final character, so a value ending in A gives 10 and "3" gives 3;
				// a non-hex last character such as G makes parseInt throw, and the empty catch
				// leaves -1.
				String s = UV_ATSP.substring(UV_ATSP.length() - 1, UV_ATSP.length());
				protocol = Integer.parseInt(s, 16);
			} catch (Exception e) {
			}
		}
		return protocol;
	}

	public DEVICE getDEVICE() {
		return DEVICE;
	}

	public void setDEVICE(DEVICE device) {
		DEVICE = device;
	}

	public DEVICE getHUD() {
		return HUD;
	}

	public void setHUD(DEVICE device) {
		HUD = device;
	}

	public boolean hasObdDevice() {
		// Based only on the DEVICE reference, unlike the mirror and tire readers, which depend on
		// bits written by onDataSetChanged.
		return DEVICE != null;
	}

	public boolean hasObdHUDDevice() {
		return HUD != null;
	}

	public boolean hasMirror0001() {
		// Bit 256, set when the device kind is anything other than 2, 3 or 4.
		return containFlags(FLAG_HAS_MIRROR0001);
	}

	public boolean hasMirror002() {
		// Bit 512, set when the device kind is 2.
		return containFlags(FLAG_HAS_MIRROR002);
	}

	public boolean hasMirrorNew() {
		// Bit 1024, set for device kinds 3 and 4.
		return containFlags(FLAG_HAS_MIRROR_NEW);
	}

	public boolean hasMirror() {
		// True if any of the three mirror bits is set; onDataSetChanged keeps at most one of them
		// on.
		return hasMirror0001() || hasMirror002() || hasMirrorNew();
	}

	/** 是否有胎压设备 */
	public boolean hasTireDevice() {
		// Bit 2048, decided by DeviceTypes from the DEVICE bean rather than from DeviceInfo, and
		// stale until onDataSetChanged runs after a DEVICE change.
		return containFlags(FLAG_HAS_TIRE_DEVICE);
	}

	public boolean hasDevice() {
		// Combines the OBD reference with the flag-based mirror and tire checks; the HUD bean is
		// not counted, so a vehicle whose only device is a HUD returns false.
		return hasObdDevice() || hasMirror() || hasTireDevice();
	}

	public String getUV_CHECKRESULT() {
		return UV_CHECKRESULT;
	}

	public void setUV_CHECKRESULT(String uV_CHECKRESULT) {
		UV_CHECKRESULT = uV_CHECKRESULT;
	}

	public int getUV_MAINTAIN_CYCLE() {
		return UV_MAINTAIN_CYCLE;
	}

	public void setUV_MAINTAIN_CYCLE(int uV_MAINTAIN_CYCLE) {
		UV_MAINTAIN_CYCLE = uV_MAINTAIN_CYCLE;
	}

	public float getUV_CORRECTION_KILO() {
		return UV_CORRECTION_KILO;
	}

	public void setUV_CORRECTION_KILO(float uV_CORRECTION_KILO) {
		UV_CORRECTION_KILO = uV_CORRECTION_KILO;
	}

	public Date getUV_ONLINE_CHECK_FROMDATE() {
		return UV_ONLINE_CHECK_FROMDATE;
	}

	public void setUV_ONLINE_CHECK_FROMDATE(Date uV_ONLINE_CHECK_FROMDATE) {
		UV_ONLINE_CHECK_FROMDATE = uV_ONLINE_CHECK_FROMDATE;
	}

	public boolean isUV_SHOW() {
		return UV_SHOW;
	}

	public void setUV_SHOW(boolean uV_SHOW) {
		UV_SHOW = uV_SHOW;
	}

	public boolean isUV_SHOW_TOOL() {
		return UV_SHOW_TOOL;
	}

	public void setUV_SHOW_TOOL(boolean uV_SHOW_TOOL) {
		UV_SHOW_TOOL = uV_SHOW_TOOL;
	}

	public DICT_VEHICLE getDICT_VEHICLE() {
		return DICT_VEHICLE;
	}

	public void setDICT_VEHICLE(DICT_VEHICLE dICT_VEHICLE) {
		// Replaces only the older dictionary reference; DICT_VEHICLE_NEW is stored separately and
		// is not touched here.
		DICT_VEHICLE = dICT_VEHICLE;
	}
}
