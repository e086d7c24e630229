package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * Analysis of one route: counts of driving operations (RO_*) and the fuel, mileage and time shares per speed band (RS_VSS_*). JSON keys equal the field names.
 */
public class ROUTE_ANALYZE_RESULT implements Serializable {
    private static final long serialVersionUID = 1L;

    private int R_MILEAGE = 0; // 行程里程
    private float R_TIMELENGTH = 0; // 行程时长
    private int RO_BRAKE_FB_NUM = 0; // 前向急刹车次数
    private int RO_CHANGE_LANE_NUM = 0; // 变道次数
    private float RO_COLD_M_RATE = 0; // 冷车行驶频次,按里程
    private int RO_COLD_TYPE = 0; // 冷车行驶类型
    private float RO_COLD_T_RATE = 0; // 冷车行驶比例,按时间
    private int RO_KD_NUM = 0; // 空挡滑行次数
    private int RO_LONG_IDLE_NUM = 0; // 长怠速次数
    private int RO_MESSAGE_READ_NUM = 0; // 信息朗读次数
    private int RO_MESSAGE_SEND_NUM = 0; // 发送信息次数
    private int RO_OVERSPEED_NUM = 0; // 超速行驶次数
    private int RO_PHONE_IN_NUM = 0; // 来电接听次数
    private int RO_PHONE_OUT_NUM = 0; // 拨出电话次数
    private float RO_PLJS_TIMELENGTH = 0; // 频繁急速驾驶时长
    private int RO_REFUEL_FR_NUM = 0; // 急加油门次数
    private int RO_SHARP_BRAKE_NUM = 0; // 急刹车次数
    private int RO_SHARP_TURN_NUM = 0; // 急转向次数
    private int RO_SKILL_BAD_BRAKE_NUM = 0;
    private int RO_SKILL_GOOD_BRAKE_NUM = 0;
    private int RO_SKILL_GOOD_SL_NUM = 0;
    private int RO_SKILL_STEADY_NUM = 0;
    private int RO_SKILL_WAVE_NUM = 0;
    private int RO_SKILL_WRONG_GEAR_NUM = 0;
    private int RO_SLIDE_NUM = 0; // 主动滑行次数
    private float RO_SPEED_VIX = 0; // 车速波动指数
    private int RO_STOPS_OVERMIN_NUM = 0; // 超长怠速次数
    private float RO_VSS_STEADY_M_RATE = 0; // 稳速巡航频次,按里程
    private float RO_VSS_WAVE_M_RATE = 0; // 车速波动频次,按里程
    private int RO_ZZTT_NUM = 0; // 转向灯使用不规范次数
    private float RS_ECONOMIC_SPEED_MAX = 0; // 经济车速上限
    private float RS_ECONOMIC_SPEED_MIN = 0; // 经济车速下限
    private float RS_VSS_0_F = 0; // 怠速油耗
    private float RS_VSS_0_T_RATE = 0;
    private float RS_VSS_1_F = 0;
    private float RS_VSS_1_M_RATE = 0;
    private float RS_VSS_1_T_RATE = 0;
    private float RS_VSS_2_F = 0;
    private float RS_VSS_2_M_RATE = 0;
    private float RS_VSS_2_T_RATE = 0;
    private float RS_VSS_3_F = 0;
    private float RS_VSS_3_F_AVG = 0;
    private float RS_VSS_3_M_RATE = 0;
    private float RS_VSS_3_T_RATE = 0;
    private float RS_VSS_4_F = 0;
    private float RS_VSS_4_M_RATE = 0;
    private float RS_VSS_4_T_RATE = 0;
    private float RS_VSS_5_F = 0;
    private float RS_VSS_5_M_RATE = 0;
    private float RS_VSS_5_T_RATE = 0;

    public int getR_MILEAGE() {
        return R_MILEAGE;
    }

    public void setR_MILEAGE(int value) {
        this.R_MILEAGE = value;
    }

    public float getR_TIMELENGTH() {
        return R_TIMELENGTH;
    }

    public void setR_TIMELENGTH(float value) {
        this.R_TIMELENGTH = value;
    }

    public int getRO_BRAKE_FB_NUM() {
        return RO_BRAKE_FB_NUM;
    }

    public void setRO_BRAKE_FB_NUM(int value) {
        this.RO_BRAKE_FB_NUM = value;
    }

    public int getRO_CHANGE_LANE_NUM() {
        return RO_CHANGE_LANE_NUM;
    }

    public void setRO_CHANGE_LANE_NUM(int value) {
        this.RO_CHANGE_LANE_NUM = value;
    }

    public float getRO_COLD_M_RATE() {
        return RO_COLD_M_RATE;
    }

    public void setRO_COLD_M_RATE(float value) {
        this.RO_COLD_M_RATE = value;
    }

    public int getRO_COLD_TYPE() {
        return RO_COLD_TYPE;
    }

    public void setRO_COLD_TYPE(int value) {
        this.RO_COLD_TYPE = value;
    }

    public float getRO_COLD_T_RATE() {
        return RO_COLD_T_RATE;
    }

    public void setRO_COLD_T_RATE(float value) {
        this.RO_COLD_T_RATE = value;
    }

    public int getRO_KD_NUM() {
        return RO_KD_NUM;
    }

    public void setRO_KD_NUM(int value) {
        this.RO_KD_NUM = value;
    }

    public int getRO_LONG_IDLE_NUM() {
        return RO_LONG_IDLE_NUM;
    }

    public void setRO_LONG_IDLE_NUM(int value) {
        this.RO_LONG_IDLE_NUM = value;
    }

    public int getRO_MESSAGE_READ_NUM() {
        return RO_MESSAGE_READ_NUM;
    }

    public void setRO_MESSAGE_READ_NUM(int value) {
        this.RO_MESSAGE_READ_NUM = value;
    }

    public int getRO_MESSAGE_SEND_NUM() {
        return RO_MESSAGE_SEND_NUM;
    }

    public void setRO_MESSAGE_SEND_NUM(int value) {
        this.RO_MESSAGE_SEND_NUM = value;
    }

    public int getRO_OVERSPEED_NUM() {
        return RO_OVERSPEED_NUM;
    }

    public void setRO_OVERSPEED_NUM(int value) {
        this.RO_OVERSPEED_NUM = value;
    }

    public int getRO_PHONE_IN_NUM() {
        return RO_PHONE_IN_NUM;
    }

    public void setRO_PHONE_IN_NUM(int value) {
        this.RO_PHONE_IN_NUM = value;
    }

    public int getRO_PHONE_OUT_NUM() {
        return RO_PHONE_OUT_NUM;
    }

    public void setRO_PHONE_OUT_NUM(int value) {
        this.RO_PHONE_OUT_NUM = value;
    }

    public float getRO_PLJS_TIMELENGTH() {
        return RO_PLJS_TIMELENGTH;
    }

    public void setRO_PLJS_TIMELENGTH(float value) {
        this.RO_PLJS_TIMELENGTH = value;
    }

    public int getRO_REFUEL_FR_NUM() {
        return RO_REFUEL_FR_NUM;
    }

    public void setRO_REFUEL_FR_NUM(int value) {
        this.RO_REFUEL_FR_NUM = value;
    }

    public int getRO_SHARP_BRAKE_NUM() {
        return RO_SHARP_BRAKE_NUM;
    }

    public void setRO_SHARP_BRAKE_NUM(int value) {
        this.RO_SHARP_BRAKE_NUM = value;
    }

    public int getRO_SHARP_TURN_NUM() {
        return RO_SHARP_TURN_NUM;
    }

    public void setRO_SHARP_TURN_NUM(int value) {
        this.RO_SHARP_TURN_NUM = value;
    }

    public int getRO_SKILL_BAD_BRAKE_NUM() {
        return RO_SKILL_BAD_BRAKE_NUM;
    }

    public void setRO_SKILL_BAD_BRAKE_NUM(int value) {
        this.RO_SKILL_BAD_BRAKE_NUM = value;
    }

    public int getRO_SKILL_GOOD_BRAKE_NUM() {
        return RO_SKILL_GOOD_BRAKE_NUM;
    }

    public void setRO_SKILL_GOOD_BRAKE_NUM(int value) {
        this.RO_SKILL_GOOD_BRAKE_NUM = value;
    }

    public int getRO_SKILL_GOOD_SL_NUM() {
        return RO_SKILL_GOOD_SL_NUM;
    }

    public void setRO_SKILL_GOOD_SL_NUM(int value) {
        this.RO_SKILL_GOOD_SL_NUM = value;
    }

    public int getRO_SKILL_STEADY_NUM() {
        return RO_SKILL_STEADY_NUM;
    }

    public void setRO_SKILL_STEADY_NUM(int value) {
        this.RO_SKILL_STEADY_NUM = value;
    }

    public int getRO_SKILL_WAVE_NUM() {
        return RO_SKILL_WAVE_NUM;
    }

    public void setRO_SKILL_WAVE_NUM(int value) {
        this.RO_SKILL_WAVE_NUM = value;
    }

    public int getRO_SKILL_WRONG_GEAR_NUM() {
        return RO_SKILL_WRONG_GEAR_NUM;
    }

    public void setRO_SKILL_WRONG_GEAR_NUM(int value) {
        this.RO_SKILL_WRONG_GEAR_NUM = value;
    }

    public int getRO_SLIDE_NUM() {
        return RO_SLIDE_NUM;
    }

    public void setRO_SLIDE_NUM(int value) {
        this.RO_SLIDE_NUM = value;
    }

    public float getRO_SPEED_VIX() {
        return RO_SPEED_VIX;
    }

    public void setRO_SPEED_VIX(float value) {
        this.RO_SPEED_VIX = value;
    }

    public int getRO_STOPS_OVERMIN_NUM() {
        return RO_STOPS_OVERMIN_NUM;
    }

    public void setRO_STOPS_OVERMIN_NUM(int value) {
        this.RO_STOPS_OVERMIN_NUM = value;
    }

    public float getRO_VSS_STEADY_M_RATE() {
        return RO_VSS_STEADY_M_RATE;
    }

    public void setRO_VSS_STEADY_M_RATE(float value) {
        this.RO_VSS_STEADY_M_RATE = value;
    }

    public float getRO_VSS_WAVE_M_RATE() {
        return RO_VSS_WAVE_M_RATE;
    }

    public void setRO_VSS_WAVE_M_RATE(float value) {
        this.RO_VSS_WAVE_M_RATE = value;
    }

    public int getRO_ZZTT_NUM() {
        return RO_ZZTT_NUM;
    }

    public void setRO_ZZTT_NUM(int value) {
        this.RO_ZZTT_NUM = value;
    }

    public float getRS_ECONOMIC_SPEED_MAX() {
        return RS_ECONOMIC_SPEED_MAX;
    }

    public void setRS_ECONOMIC_SPEED_MAX(float value) {
        this.RS_ECONOMIC_SPEED_MAX = value;
    }

    public float getRS_ECONOMIC_SPEED_MIN() {
        return RS_ECONOMIC_SPEED_MIN;
    }

    public void setRS_ECONOMIC_SPEED_MIN(float value) {
        this.RS_ECONOMIC_SPEED_MIN = value;
    }

    public float getRS_VSS_0_F() {
        return RS_VSS_0_F;
    }

    public void setRS_VSS_0_F(float value) {
        this.RS_VSS_0_F = value;
    }

    public float getRS_VSS_0_T_RATE() {
        return RS_VSS_0_T_RATE;
    }

    public void setRS_VSS_0_T_RATE(float value) {
        this.RS_VSS_0_T_RATE = value;
    }

    public float getRS_VSS_1_F() {
        return RS_VSS_1_F;
    }

    public void setRS_VSS_1_F(float value) {
        this.RS_VSS_1_F = value;
    }

    public float getRS_VSS_1_M_RATE() {
        return RS_VSS_1_M_RATE;
    }

    public void setRS_VSS_1_M_RATE(float value) {
        this.RS_VSS_1_M_RATE = value;
    }

    public float getRS_VSS_1_T_RATE() {
        return RS_VSS_1_T_RATE;
    }

    public void setRS_VSS_1_T_RATE(float value) {
        this.RS_VSS_1_T_RATE = value;
    }

    public float getRS_VSS_2_F() {
        return RS_VSS_2_F;
    }

    public void setRS_VSS_2_F(float value) {
        this.RS_VSS_2_F = value;
    }

    public float getRS_VSS_2_M_RATE() {
        return RS_VSS_2_M_RATE;
    }

    public void setRS_VSS_2_M_RATE(float value) {
        this.RS_VSS_2_M_RATE = value;
    }

    public float getRS_VSS_2_T_RATE() {
        return RS_VSS_2_T_RATE;
    }

    public void setRS_VSS_2_T_RATE(float value) {
        this.RS_VSS_2_T_RATE = value;
    }

    public float getRS_VSS_3_F() {
        return RS_VSS_3_F;
    }

    public void setRS_VSS_3_F(float value) {
        this.RS_VSS_3_F = value;
    }

    public float getRS_VSS_3_F_AVG() {
        return RS_VSS_3_F_AVG;
    }

    public void setRS_VSS_3_F_AVG(float value) {
        this.RS_VSS_3_F_AVG = value;
    }

    public float getRS_VSS_3_M_RATE() {
        return RS_VSS_3_M_RATE;
    }

    public void setRS_VSS_3_M_RATE(float value) {
        this.RS_VSS_3_M_RATE = value;
    }

    public float getRS_VSS_3_T_RATE() {
        return RS_VSS_3_T_RATE;
    }

    public void setRS_VSS_3_T_RATE(float value) {
        this.RS_VSS_3_T_RATE = value;
    }

    public float getRS_VSS_4_F() {
        return RS_VSS_4_F;
    }

    public void setRS_VSS_4_F(float value) {
        this.RS_VSS_4_F = value;
    }

    public float getRS_VSS_4_M_RATE() {
        return RS_VSS_4_M_RATE;
    }

    public void setRS_VSS_4_M_RATE(float value) {
        this.RS_VSS_4_M_RATE = value;
    }

    public float getRS_VSS_4_T_RATE() {
        return RS_VSS_4_T_RATE;
    }

    public void setRS_VSS_4_T_RATE(float value) {
        this.RS_VSS_4_T_RATE = value;
    }

    public float getRS_VSS_5_F() {
        return RS_VSS_5_F;
    }

    public void setRS_VSS_5_F(float value) {
        this.RS_VSS_5_F = value;
    }

    public float getRS_VSS_5_M_RATE() {
        return RS_VSS_5_M_RATE;
    }

    public void setRS_VSS_5_M_RATE(float value) {
        this.RS_VSS_5_M_RATE = value;
    }

    public float getRS_VSS_5_T_RATE() {
        return RS_VSS_5_T_RATE;
    }

    public void setRS_VSS_5_T_RATE(float value) {
        this.RS_VSS_5_T_RATE = value;
    }
}
