/*
 * Holds the single trip in progress as static fields, so every part of the process reads and
 * writes the same values without passing an object around. initDrivingData seeds that state from a
 * stored ROUTE record. Running totals such as time, distance, fuel, cost, rewards and waiting
 * figures are carried over, while live readings, sensor values and support flags go back to their
 * declared defaults. The voice-report settings are parsed from a JSON string in the route and fall
 * back to zero. Because the fields are shared, only one trip can be tracked at a time, and calling
 * initDrivingData again replaces whatever was there.
 */
package com.prirevan.gooddriver.model.record;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.VoiceReport;

public class Driving {
    // 行程信息
    public static long driving_time = 0;
    /**
     * Distance is the route's mileage divided by 1000, so a stored 12500 becomes 12.5.
     */
    public static float driving_mileage = 0f;
    public static float driving_fuel = 0f;
    public static float driving_cost = 0f;
    public static float driving_avg_speed = 0f;
    public static float driving_max_speed = 0f;
    public static float driving_now_fuel_lp100km = 0f;
    public static float driving_now_fuel_lph = 0f;
    public static float driving_avg_fuel_lp100km = 0f;
    public static float driving_avg_fuel_lph = 0f;
    public static float driving_avg_fuel_pre5min = 0f;
    public static float driving_avg_fuel_pre4min = 0f;
    public static float driving_avg_fuel_pre3min = 0f;
    public static float driving_avg_fuel_pre2min = 0f;
    public static float driving_avg_fuel_pre1min = 0f;
    /**
     * -1 means no gear value is held yet, for both the current gear and the suggested one.
     * initDrivingData sets both back to -1.
     */
    public static int driving_gear_now = -1;
    public static int driving_gear_right = -1;
    public static float driving_rest_mileage = 0f;
    public static int driving_gold = 0;
    public static int driving_experience = 0;
    public static float driving_power = 0f;
    public static float driving_torque = 0f;

    // 等待信息
    public static int driving_per_wait_time = 0;
    public static float driving_per_wait_fuel = 0f;
    public static int driving_all_wait_time = 0;
    public static float driving_all_wait_fuel = 0f;
    public static float driving_all_wait_cost = 0f;
    public static int driving_all_wait_count = 0;

    // 行程 / 语音类型
    public static int driving_fr_type = 0;
    public static int driving_speed_type = 0;
    public static int driving_fuel_type = 0;

    // CO2状态 & 瞬时油耗类型
    public static int driving_co2_status = 1;
    public static int driving_now_fuel_status = 0;

    // GPS & Camera
    public static float driving_gps_bearing = -1;
    public static float driving_gps_speed = 0;
    public static float driving_gps_altitude = 0;
    public static int driving_gps_status = 0;
    public static int driving_camera_type = 0;
    public static int driving_camera_distance = 0;
    public static int driving_camera_limit = 0;
    public static int driving_hud_page_type = 0;

    // acc 数据
    public static boolean driving_is_support_acc = true;
    public static int driving_acc_type = 0;

    // Support
    public static boolean is_support_04_load_pct = true;
    public static boolean is_support_06_shrtft1 = true;
    public static boolean is_support_07_longft1 = true;
    public static boolean is_support_0b_map = true;
    public static boolean is_support_0f_iat = true;
    public static boolean is_support_10_maf = true;
    public static boolean is_support_15_o2s12 = true;
    public static boolean is_support_2f_fli = true;
    public static boolean is_support_34_eq_rat11 = true;
    public static boolean is_support_3c_catemp11 = true;
    public static boolean is_support_43_load_abs = true;
    public static boolean is_support_46_aat = true;
    public static boolean is_support_49_app_d = true;
    public static boolean is_support_6f_tcip = true;

    // VCI数据
    public static int driving_01_dtc_count = 0;
    public static float driving_04_load_pct = 0f;
    public static int driving_05_ect = 0;
    public static float driving_06_shrtft1 = 0f;
    public static float driving_07_longft1 = 0f;
    public static int driving_0b_map = 0;
    public static int driving_0c_rpm = 0;
    public static int driving_0d_vss_real = 0;
    public static int driving_0d_vss_show = 0;
    public static float driving_0e_sparkadv = 0f;
    public static int driving_0f_iat = 0;
    public static float driving_10_maf = 0f;
    public static float driving_11_tp = 0f;
    public static float driving_15_o2s12 = 0f;
    public static float driving_2f_fli = 0f;
    public static float driving_34_eq_rat11 = 0f;
    public static float driving_3c_catemp11 = 0f;
    public static float driving_42_vpwr = 0f;
    public static float driving_43_load_abs = 0f;
    public static int driving_46_aat = 0;
    public static float driving_49_app_d = 0f;
    public static int driving_6f_tcip = 0;

    /**
     * Loads a stored route into the shared fields. Every field in the class is assigned here, so
     * no value from an earlier trip survives the call.
     */
    public static void initDrivingData(ROUTE route) {
        // A null route is replaced by a fresh ROUTE, so the totals take whatever its getters
        // return by default instead of throwing.
        if (route == null) {
            route = new ROUTE();
        }

        // Minutes times 1000 times 60 gives milliseconds, computed in float and truncated by the
        // cast. For example, 1.5 minutes gives 90000.
        driving_time = (long) (route.getR_TIMELENGTH() * 1000f * 60f);
        driving_mileage = route.getR_MILEAGE() / 1000f;
        driving_fuel = route.getR_FUEL();
        driving_avg_speed = route.getR_AVG_SPEED();
        driving_max_speed = route.getR_MAX_SPEED();
        // Live and rolling fuel figures, gears, remaining range, power and torque are not read
        // from the route, so they restart from zero or -1.
        driving_now_fuel_lp100km = 0f;
        driving_now_fuel_lph = 0f;
        driving_avg_fuel_lp100km = 0f;
        driving_avg_fuel_pre5min = 0f;
        driving_avg_fuel_pre4min = 0f;
        driving_avg_fuel_pre3min = 0f;
        driving_avg_fuel_pre2min = 0f;
        driving_avg_fuel_pre1min = 0f;
        driving_avg_fuel_lph = 0f;
        driving_gear_now = -1;
        driving_gear_right = -1;
        driving_rest_mileage = 0f;
        driving_power = 0;
        driving_torque = 0;
        // Cost, gold, experience and the all-wait totals continue from the route's saved values.
        driving_cost = route.getR_COST();
        driving_gold = route.getR_GOLD();
        driving_experience = route.getR_EXP_VALUE();
        driving_all_wait_time = route.getLR_WAIT_TIME();
        driving_all_wait_fuel = route.getLR_WAIT_FUEL();
        driving_all_wait_count = route.getLR_WAIT_COUNT();
        driving_all_wait_cost = route.getLR_WAIT_COST();

        driving_per_wait_time = 0;
        driving_per_wait_fuel = 0f;

        // When parsing yields null, all three report types fall back to 0. Otherwise each is
        // copied from the matching VoiceReport getter.
        VoiceReport voiceReport = JsonParser.fromJson(route.getR_VOICE_REPORT(), VoiceReport.class);
        if (voiceReport == null) {
            driving_fr_type = 0;
            driving_speed_type = 0;
            driving_fuel_type = 0;
        } else {
            driving_fr_type = voiceReport.getFierceRefuel();
            driving_speed_type = voiceReport.getAvgSpeed();
            driving_fuel_type = voiceReport.getAvgFuelConsumption();
        }

        // Everything from here on is given the same value as its field initializer.
        driving_co2_status = 1;
        driving_now_fuel_status = 0;

        driving_gps_bearing = -1;
        driving_gps_speed = 0;
        driving_gps_altitude = 0f;
        driving_gps_status = 0;

        driving_camera_type = 0;
        driving_camera_distance = 0;
        driving_camera_limit = 0;
        driving_hud_page_type = 0;

        driving_is_support_acc = true;
        driving_acc_type = 0;

        is_support_04_load_pct = true;
        is_support_06_shrtft1 = true;
        is_support_07_longft1 = true;
        is_support_0b_map = true;
        is_support_0f_iat = true;
        is_support_10_maf = true;
        is_support_15_o2s12 = true;
        is_support_2f_fli = true;
        is_support_3c_catemp11 = true;
        is_support_34_eq_rat11 = true;
        is_support_43_load_abs = true;
        is_support_46_aat = true;
        is_support_49_app_d = true;
        is_support_6f_tcip = true;

        driving_01_dtc_count = 0;
        driving_04_load_pct = 0;
        driving_05_ect = 0;
        driving_06_shrtft1 = 0;
        driving_07_longft1 = 0;
        driving_0b_map = 0;
        driving_0c_rpm = 0;
        driving_0d_vss_real = 0;
        driving_0d_vss_show = 0;
        driving_0e_sparkadv = 0;
        driving_0f_iat = 0;
        driving_10_maf = 0f;
        driving_11_tp = 0;
        driving_15_o2s12 = 0;
        driving_2f_fli = 0;
        driving_34_eq_rat11 = 0;
        driving_3c_catemp11 = 0;
        driving_42_vpwr = 0;
        driving_43_load_abs = 0f;
        driving_46_aat = 0;
        driving_49_app_d = 0;
        driving_6f_tcip = 0;
    }

}
