/*
 * Carries one trip's driving statistics for a user and a vehicle: trip mileage and duration plus,
 * per driving behaviour, counts, per-distance or per-time rates, fuel averages and a few maxima,
 * each in its own private field behind a matching getter and setter. Nothing in the class
 * computes, validates or links these values, so whatever fills the object decides how counts,
 * rates and totals relate. Every field starts at zero, or null for the one Date, so a partly
 * filled object reads back zeros for the rest rather than failing.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Counts are stored as int and rates, averages, durations and most maxima as float, so a caller
 * holding a double rate or a fractional count must cast before calling the setter. A double passed
 * through a float setter keeps only about seven significant digits.
 */
public class ROUTE_OPERATION extends Bean implements Serializable {

	/**
	 * The fixed version id keeps Java serialization working across added or removed fields: fields
	 * missing from an older stream stay at zero or null, and stream fields this class no longer
	 * has are ignored. Changing a field's type, for example int to float, still breaks reading
	 * older streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Zero is both the default and a value the setter accepts, so an unset id cannot be told apart
	 * from an id of 0.
	 */
	private int U_ID = 0;// 用户ID
	private int UV_ID = 0;// 车ID
	/**
	 * Whole units only: a distance of 12.7 cast with (int) by the caller is stored as 12, while
	 * R_TIMELENGTH beside it keeps fractions as a float.
	 */
	private int R_MILEAGE = 0;// 行程里程
	private float R_TIMELENGTH = 0;// 行程时长
	/**
	 * Stored exactly as given; no code here divides a count by R_MILEAGE or R_TIMELENGTH, so
	 * changing either of those later leaves this and every other rate field unchanged.
	 */
	private float RO_BRAKE_M_RATE = 0;// 急刹车频次,按里程
	private float RO_BRAKE_T_RATE = 0;// 急刹车频次,按时间
	/**
	 * A float average next to int counts; nothing in the class ties it to RO_BRAKE_FB_NUM or
	 * RO_BRAKE_SB_NUM.
	 */
	private float RO_BRAKE_AVG_NUM = 0;// 急刹车平均值
	private int RO_BRAKE_FB_NUM = 0;// 前向急刹车次数
	private float RO_BRAKE_FB_M_RATE = 0;// 前向急刹车频次,按里程
	private float RO_BRAKE_FB_F_AVG = 0;// 前向刹车燃油平均
	private int RO_BRAKE_SB_NUM = 0;// 侧向急刹车次数
	private float RO_BRAKE_SB_M_RATE = 0;// 侧向急刹车频次,按里程
	private float RO_BRAKE_SB_F_AVG = 0;// 侧向刹车燃油平均
	/**
	 * A maximum kept as a single value whose setter replaces rather than compares, so a caller
	 * merging several trips must pick the larger value itself.
	 */
	private float RO_BRAKE_DISTANCE_MAX = 0;// 最大制动距离
	private int RO_REFUEL_FR_NUM = 0;// 急加油门次数
	private float RO_REFUEL_FR_M_RATE = 0;// 急加油门频次,按里程
	private float RO_REFUEL_FR_F_AVG = 0;// 急加燃油平均
	private int RO_REFUEL_QR_NUM = 0;// 提前加油次数
	private float RO_REFUEL_QR_M_RATE = 0;// 提前加油频次,按里程
	private float RO_REFUEL_QR_F_AVG = 0;// 提前加油燃油平均
	private int RO_REFUEL_SR_NUM = 0;// 延迟加油次数
	private float RO_REFUEL_SR_M_RATE = 0;// 延迟加油频次,按里程
	private float RO_REFUEL_SR_F_AVG = 0;// 延迟加燃油平均
	private int RO_SLIDE_NUM = 0;// 主动滑行次数
	private float RO_SLIDE_M_RATE = 0;// 主动滑行频次,按里程
	private float RO_SLIDE_F_AVG = 0;// 主动滑行燃油平均
	private int RO_STOPS_NUM = 0;// 怠速次数
	private float RO_STOPS_F_AVG = 0;// 怠速燃油平均
	private float RO_STOPS_T_RATE = 0;// 怠速时间占比
	private int RO_STOPS_OVERMIN_NUM = 0;// 超长怠速次数
	private float RO_STOPS_OVERMIN_F = 0;// 超长怠速燃油
	private float RO_COLD_T_RATE = 0;// 冷车行驶比例,按时间
	private float RO_COLD_M_RATE = 0;// 冷车行驶频次,按里程
	private float RO_COLD_F_AVG = 0;// 冷车行驶燃油
	/**
	 * Like RO_BRAKE_DISTANCE_MAX, this peak is overwritten by its setter, not maximised.
	 */
	private int RO_COLD_RPM_MAX = 0;// 冷车行驶转速峰值
	/**
	 * An int code with no allowed values defined here; any int is accepted, and because the
	 * default is 0 an unset type reads the same as type 0.
	 */
	private int RO_COLD_TYPE = 0;// 冷车行驶类型
	private int RO_ZZTT_NUM = 0;// 转向灯使用不规范次数
	private float RO_ZZTT_M_RATE = 0;// 转向灯使用不规范频次,按里程
	private float RO_ZZTT_T_RATE = 0;// 转向灯使用不规范频次,按时间
	private float RO_ZZTT_F_AVG = 0;// 转向灯使用不规范燃油平均
	/**
	 * The only reference-type field: it stays null until setRO_NIGHT_START_TIME is called, so
	 * readers of getRO_NIGHT_START_TIME must handle null.
	 */
	private Date RO_NIGHT_START_TIME = null;// 夜间行车开始时间
	private int RO_NIGHT_MILEAGE = 0;// 夜间行车里程
	private int RO_MESSAGE_READ_NUM = 0;// 信息朗读次数
	private int RO_MESSAGE_SEND_NUM = 0;// 发送信息次数
	private int RO_PHONE_IN_NUM = 0;// 来电接听次数
	private int RO_PHONE_OUT_NUM = 0;// 拨出电话次数
	private int RO_DRIVE_MODEL_GOOD_NUM = 0;// 良好驾驶行为次数
	private int RO_DRIVE_MODEL_BAD_NUM = 0;// 不良驾驶行为次数
	private int RO_B_TURN_NUM = 0;// 掉头次数
	private int RO_FB_TURN_NUM = 0;// 急转弯次数
	private int RO_RTOB_NUM = 0;
	private float RO_VSS_STEADY_M_RATE = 0;// 稳速巡航频次,按里程
	private float RO_VSS_WAVE_M_RATE = 0;// 车速波动频次,按里程
	private int RO_CHANGE_LANE_NUM = 0;// 变道次数
	private int RO_SHARP_TURN_NUM = 0;// 急转向次数
	private float RO_OVERSPEED_DURATION = 0;// 超速行驶时长
	private int RO_OVERSPEED_NUM = 0;// 超速行驶次数
	private float RO_SPEED_VIX = 0;// 车速波动指数
	private float RO_PLJS_TIME = 0;// 频繁急速驾驶时长

	/**
	 * Getters hand back primitives by value, so callers can change the stored figures only through
	 * the setters.
	 */
	public float getRO_BRAKE_AVG_NUM() {
		return RO_BRAKE_AVG_NUM;
	}

	public float getRO_BRAKE_DISTANCE_MAX() {
		return RO_BRAKE_DISTANCE_MAX;
	}

	public float getRO_BRAKE_FB_F_AVG() {
		return RO_BRAKE_FB_F_AVG;
	}

	public float getRO_BRAKE_FB_M_RATE() {
		return RO_BRAKE_FB_M_RATE;
	}

	public int getRO_BRAKE_FB_NUM() {
		return RO_BRAKE_FB_NUM;
	}

	public float getRO_BRAKE_M_RATE() {
		return RO_BRAKE_M_RATE;
	}

	public float getRO_BRAKE_SB_F_AVG() {
		return RO_BRAKE_SB_F_AVG;
	}

	public float getRO_BRAKE_SB_M_RATE() {
		return RO_BRAKE_SB_M_RATE;
	}

	public int getRO_BRAKE_SB_NUM() {
		return RO_BRAKE_SB_NUM;
	}

	public float getRO_BRAKE_T_RATE() {
		return RO_BRAKE_T_RATE;
	}

	public int getRO_B_TURN_NUM() {
		return RO_B_TURN_NUM;
	}

	public int getRO_CHANGE_LANE_NUM() {
		return RO_CHANGE_LANE_NUM;
	}

	public float getRO_COLD_F_AVG() {
		return RO_COLD_F_AVG;
	}

	public float getRO_COLD_M_RATE() {
		return RO_COLD_M_RATE;
	}

	public int getRO_COLD_RPM_MAX() {
		return RO_COLD_RPM_MAX;
	}

	public int getRO_COLD_TYPE() {
		return RO_COLD_TYPE;
	}

	public float getRO_COLD_T_RATE() {
		return RO_COLD_T_RATE;
	}

	public int getRO_DRIVE_MODEL_BAD_NUM() {
		return RO_DRIVE_MODEL_BAD_NUM;
	}

	public int getRO_DRIVE_MODEL_GOOD_NUM() {
		return RO_DRIVE_MODEL_GOOD_NUM;
	}

	public int getRO_FB_TURN_NUM() {
		return RO_FB_TURN_NUM;
	}

	public int getRO_MESSAGE_READ_NUM() {
		return RO_MESSAGE_READ_NUM;
	}

	public int getRO_MESSAGE_SEND_NUM() {
		return RO_MESSAGE_SEND_NUM;
	}

	public int getRO_NIGHT_MILEAGE() {
		return RO_NIGHT_MILEAGE;
	}

	/**
	 * Returns the same Date object that was stored, not a copy, so calling setTime on the result
	 * also changes this bean's value.
	 */
	public Date getRO_NIGHT_START_TIME() {
		return RO_NIGHT_START_TIME;
	}

	public float getRO_OVERSPEED_DURATION() {
		return RO_OVERSPEED_DURATION;
	}

	public int getRO_OVERSPEED_NUM() {
		return RO_OVERSPEED_NUM;
	}

	public int getRO_PHONE_IN_NUM() {
		return RO_PHONE_IN_NUM;
	}

	public int getRO_PHONE_OUT_NUM() {
		return RO_PHONE_OUT_NUM;
	}

	public float getRO_PLJS_TIME() {
		return RO_PLJS_TIME;
	}

	public float getRO_REFUEL_FR_F_AVG() {
		return RO_REFUEL_FR_F_AVG;
	}

	public float getRO_REFUEL_FR_M_RATE() {
		return RO_REFUEL_FR_M_RATE;
	}

	public int getRO_REFUEL_FR_NUM() {
		return RO_REFUEL_FR_NUM;
	}

	public float getRO_REFUEL_QR_F_AVG() {
		return RO_REFUEL_QR_F_AVG;
	}

	public float getRO_REFUEL_QR_M_RATE() {
		return RO_REFUEL_QR_M_RATE;
	}

	public int getRO_REFUEL_QR_NUM() {
		return RO_REFUEL_QR_NUM;
	}

	public float getRO_REFUEL_SR_F_AVG() {
		return RO_REFUEL_SR_F_AVG;
	}

	public float getRO_REFUEL_SR_M_RATE() {
		return RO_REFUEL_SR_M_RATE;
	}

	public int getRO_REFUEL_SR_NUM() {
		return RO_REFUEL_SR_NUM;
	}

	public int getRO_RTOB_NUM() {
		return RO_RTOB_NUM;
	}

	public int getRO_SHARP_TURN_NUM() {
		return RO_SHARP_TURN_NUM;
	}

	public float getRO_SLIDE_F_AVG() {
		return RO_SLIDE_F_AVG;
	}

	public float getRO_SLIDE_M_RATE() {
		return RO_SLIDE_M_RATE;
	}

	public int getRO_SLIDE_NUM() {
		return RO_SLIDE_NUM;
	}

	public float getRO_SPEED_VIX() {
		return RO_SPEED_VIX;
	}

	public float getRO_STOPS_F_AVG() {
		return RO_STOPS_F_AVG;
	}

	public int getRO_STOPS_NUM() {
		return RO_STOPS_NUM;
	}

	public float getRO_STOPS_OVERMIN_F() {
		return RO_STOPS_OVERMIN_F;
	}

	public int getRO_STOPS_OVERMIN_NUM() {
		return RO_STOPS_OVERMIN_NUM;
	}

	public float getRO_STOPS_T_RATE() {
		return RO_STOPS_T_RATE;
	}

	public float getRO_VSS_STEADY_M_RATE() {
		return RO_VSS_STEADY_M_RATE;
	}

	public float getRO_VSS_WAVE_M_RATE() {
		return RO_VSS_WAVE_M_RATE;
	}

	public float getRO_ZZTT_F_AVG() {
		return RO_ZZTT_F_AVG;
	}

	public float getRO_ZZTT_M_RATE() {
		return RO_ZZTT_M_RATE;
	}

	public int getRO_ZZTT_NUM() {
		return RO_ZZTT_NUM;
	}

	public float getRO_ZZTT_T_RATE() {
		return RO_ZZTT_T_RATE;
	}

	/**
	 * Returned as an int, so any fractional distance was already dropped before it was set.
	 */
	public int getR_MILEAGE() {
		return R_MILEAGE;
	}

	public float getR_TIMELENGTH() {
		return R_TIMELENGTH;
	}

	public int getUV_ID() {
		return UV_ID;
	}

	public int getU_ID() {
		return U_ID;
	}

	/**
	 * Assignment without this. works because each parameter differs from its field only in the
	 * case of the first letter, for example rO_BRAKE_AVG_NUM against RO_BRAKE_AVG_NUM; Java names
	 * are case-sensitive, so the field is not shadowed.
	 */
	public void setRO_BRAKE_AVG_NUM(float rO_BRAKE_AVG_NUM) {
		RO_BRAKE_AVG_NUM = rO_BRAKE_AVG_NUM;
	}

	public void setRO_BRAKE_DISTANCE_MAX(float rO_BRAKE_DISTANCE_MAX) {
		RO_BRAKE_DISTANCE_MAX = rO_BRAKE_DISTANCE_MAX;
	}

	public void setRO_BRAKE_FB_F_AVG(float rO_BRAKE_FB_F_AVG) {
		RO_BRAKE_FB_F_AVG = rO_BRAKE_FB_F_AVG;
	}

	public void setRO_BRAKE_FB_M_RATE(float rO_BRAKE_FB_M_RATE) {
		RO_BRAKE_FB_M_RATE = rO_BRAKE_FB_M_RATE;
	}

	public void setRO_BRAKE_FB_NUM(int rO_BRAKE_FB_NUM) {
		RO_BRAKE_FB_NUM = rO_BRAKE_FB_NUM;
	}

	public void setRO_BRAKE_M_RATE(float rO_BRAKE_M_RATE) {
		RO_BRAKE_M_RATE = rO_BRAKE_M_RATE;
	}

	public void setRO_BRAKE_SB_F_AVG(float rO_BRAKE_SB_F_AVG) {
		RO_BRAKE_SB_F_AVG = rO_BRAKE_SB_F_AVG;
	}

	public void setRO_BRAKE_SB_M_RATE(float rO_BRAKE_SB_M_RATE) {
		RO_BRAKE_SB_M_RATE = rO_BRAKE_SB_M_RATE;
	}

	public void setRO_BRAKE_SB_NUM(int rO_BRAKE_SB_NUM) {
		RO_BRAKE_SB_NUM = rO_BRAKE_SB_NUM;
	}

	public void setRO_BRAKE_T_RATE(float rO_BRAKE_T_RATE) {
		RO_BRAKE_T_RATE = rO_BRAKE_T_RATE;
	}

	public void setRO_B_TURN_NUM(int rO_B_TURN_NUM) {
		RO_B_TURN_NUM = rO_B_TURN_NUM;
	}

	public void setRO_CHANGE_LANE_NUM(int rO_CHANGE_LANE_NUM) {
		RO_CHANGE_LANE_NUM = rO_CHANGE_LANE_NUM;
	}

	public void setRO_COLD_F_AVG(float rO_COLD_F_AVG) {
		RO_COLD_F_AVG = rO_COLD_F_AVG;
	}

	public void setRO_COLD_M_RATE(float rO_COLD_M_RATE) {
		RO_COLD_M_RATE = rO_COLD_M_RATE;
	}

	/**
	 * Replaces the stored peak, so a lower value passed later overwrites a higher one.
	 */
	public void setRO_COLD_RPM_MAX(int rO_COLD_RPM_MAX) {
		RO_COLD_RPM_MAX = rO_COLD_RPM_MAX;
	}

	public void setRO_COLD_TYPE(int rO_COLD_TYPE) {
		RO_COLD_TYPE = rO_COLD_TYPE;
	}

	public void setRO_COLD_T_RATE(float rO_COLD_T_RATE) {
		RO_COLD_T_RATE = rO_COLD_T_RATE;
	}

	public void setRO_DRIVE_MODEL_BAD_NUM(int rO_DRIVE_MODEL_BAD_NUM) {
		RO_DRIVE_MODEL_BAD_NUM = rO_DRIVE_MODEL_BAD_NUM;
	}

	public void setRO_DRIVE_MODEL_GOOD_NUM(int rO_DRIVE_MODEL_GOOD_NUM) {
		RO_DRIVE_MODEL_GOOD_NUM = rO_DRIVE_MODEL_GOOD_NUM;
	}

	public void setRO_FB_TURN_NUM(int rO_FB_TURN_NUM) {
		RO_FB_TURN_NUM = rO_FB_TURN_NUM;
	}

	public void setRO_MESSAGE_READ_NUM(int rO_MESSAGE_READ_NUM) {
		RO_MESSAGE_READ_NUM = rO_MESSAGE_READ_NUM;
	}

	public void setRO_MESSAGE_SEND_NUM(int rO_MESSAGE_SEND_NUM) {
		RO_MESSAGE_SEND_NUM = rO_MESSAGE_SEND_NUM;
	}

	public void setRO_NIGHT_MILEAGE(int rO_NIGHT_MILEAGE) {
		RO_NIGHT_MILEAGE = rO_NIGHT_MILEAGE;
	}

	/**
	 * Keeps the caller's Date reference rather than copying it, so later changes to that Date by
	 * the caller show up here; passing null restores the default.
	 */
	public void setRO_NIGHT_START_TIME(Date rO_NIGHT_START_TIME) {
		RO_NIGHT_START_TIME = rO_NIGHT_START_TIME;
	}

	public void setRO_OVERSPEED_DURATION(float rO_OVERSPEED_DURATION) {
		RO_OVERSPEED_DURATION = rO_OVERSPEED_DURATION;
	}

	public void setRO_OVERSPEED_NUM(int rO_OVERSPEED_NUM) {
		RO_OVERSPEED_NUM = rO_OVERSPEED_NUM;
	}

	public void setRO_PHONE_IN_NUM(int rO_PHONE_IN_NUM) {
		RO_PHONE_IN_NUM = rO_PHONE_IN_NUM;
	}

	public void setRO_PHONE_OUT_NUM(int rO_PHONE_OUT_NUM) {
		RO_PHONE_OUT_NUM = rO_PHONE_OUT_NUM;
	}

	public void setRO_PLJS_TIME(float rO_PLJS_TIME) {
		RO_PLJS_TIME = rO_PLJS_TIME;
	}

	public void setRO_REFUEL_FR_F_AVG(float rO_REFUEL_FR_F_AVG) {
		RO_REFUEL_FR_F_AVG = rO_REFUEL_FR_F_AVG;
	}

	public void setRO_REFUEL_FR_M_RATE(float rO_REFUEL_FR_M_RATE) {
		RO_REFUEL_FR_M_RATE = rO_REFUEL_FR_M_RATE;
	}

	public void setRO_REFUEL_FR_NUM(int rO_REFUEL_FR_NUM) {
		RO_REFUEL_FR_NUM = rO_REFUEL_FR_NUM;
	}

	public void setRO_REFUEL_QR_F_AVG(float rO_REFUEL_QR_F_AVG) {
		RO_REFUEL_QR_F_AVG = rO_REFUEL_QR_F_AVG;
	}

	public void setRO_REFUEL_QR_M_RATE(float rO_REFUEL_QR_M_RATE) {
		RO_REFUEL_QR_M_RATE = rO_REFUEL_QR_M_RATE;
	}

	public void setRO_REFUEL_QR_NUM(int rO_REFUEL_QR_NUM) {
		RO_REFUEL_QR_NUM = rO_REFUEL_QR_NUM;
	}

	public void setRO_REFUEL_SR_F_AVG(float rO_REFUEL_SR_F_AVG) {
		RO_REFUEL_SR_F_AVG = rO_REFUEL_SR_F_AVG;
	}

	public void setRO_REFUEL_SR_M_RATE(float rO_REFUEL_SR_M_RATE) {
		RO_REFUEL_SR_M_RATE = rO_REFUEL_SR_M_RATE;
	}

	public void setRO_REFUEL_SR_NUM(int rO_REFUEL_SR_NUM) {
		RO_REFUEL_SR_NUM = rO_REFUEL_SR_NUM;
	}

	public void setRO_RTOB_NUM(int rO_RTOB_NUM) {
		RO_RTOB_NUM = rO_RTOB_NUM;
	}

	public void setRO_SHARP_TURN_NUM(int rO_SHARP_TURN_NUM) {
		RO_SHARP_TURN_NUM = rO_SHARP_TURN_NUM;
	}

	public void setRO_SLIDE_F_AVG(float rO_SLIDE_F_AVG) {
		RO_SLIDE_F_AVG = rO_SLIDE_F_AVG;
	}

	public void setRO_SLIDE_M_RATE(float rO_SLIDE_M_RATE) {
		RO_SLIDE_M_RATE = rO_SLIDE_M_RATE;
	}

	public void setRO_SLIDE_NUM(int rO_SLIDE_NUM) {
		RO_SLIDE_NUM = rO_SLIDE_NUM;
	}

	public void setRO_SPEED_VIX(float rO_SPEED_VIX) {
		RO_SPEED_VIX = rO_SPEED_VIX;
	}

	public void setRO_STOPS_F_AVG(float rO_STOPS_F_AVG) {
		RO_STOPS_F_AVG = rO_STOPS_F_AVG;
	}

	public void setRO_STOPS_NUM(int rO_STOPS_NUM) {
		RO_STOPS_NUM = rO_STOPS_NUM;
	}

	public void setRO_STOPS_OVERMIN_F(float rO_STOPS_OVERMIN_F) {
		RO_STOPS_OVERMIN_F = rO_STOPS_OVERMIN_F;
	}

	public void setRO_STOPS_OVERMIN_NUM(int rO_STOPS_OVERMIN_NUM) {
		RO_STOPS_OVERMIN_NUM = rO_STOPS_OVERMIN_NUM;
	}

	public void setRO_STOPS_T_RATE(float rO_STOPS_T_RATE) {
		RO_STOPS_T_RATE = rO_STOPS_T_RATE;
	}

	public void setRO_VSS_STEADY_M_RATE(float rO_VSS_STEADY_M_RATE) {
		RO_VSS_STEADY_M_RATE = rO_VSS_STEADY_M_RATE;
	}

	public void setRO_VSS_WAVE_M_RATE(float rO_VSS_WAVE_M_RATE) {
		RO_VSS_WAVE_M_RATE = rO_VSS_WAVE_M_RATE;
	}

	public void setRO_ZZTT_F_AVG(float rO_ZZTT_F_AVG) {
		RO_ZZTT_F_AVG = rO_ZZTT_F_AVG;
	}

	public void setRO_ZZTT_M_RATE(float rO_ZZTT_M_RATE) {
		RO_ZZTT_M_RATE = rO_ZZTT_M_RATE;
	}

	public void setRO_ZZTT_NUM(int rO_ZZTT_NUM) {
		RO_ZZTT_NUM = rO_ZZTT_NUM;
	}

	public void setRO_ZZTT_T_RATE(float rO_ZZTT_T_RATE) {
		RO_ZZTT_T_RATE = rO_ZZTT_T_RATE;
	}

	public void setR_MILEAGE(int r_MILEAGE) {
		R_MILEAGE = r_MILEAGE;
	}

	/**
	 * Accepts any float, zero and negative included, with no check.
	 */
	public void setR_TIMELENGTH(float r_TIMELENGTH) {
		R_TIMELENGTH = r_TIMELENGTH;
	}

	public void setUV_ID(int uV_ID) {
		UV_ID = uV_ID;
	}

	/**
	 * U_ID and UV_ID are set independently; nothing here checks that the vehicle belongs to the
	 * user.
	 */
	public void setU_ID(int u_ID) {
		U_ID = u_ID;
	}
}
