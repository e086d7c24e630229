package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.UserConfig;

import java.util.ArrayList;
import java.util.Date;

/**
 * Maintenance items and types of the older screens, the user's maintenance records and the
 * prediction of the next maintenance.
 */
public class MaintainConstants {

    /** The maintenance items, in the order records list them ("a,b,c"). */
    public static final String[] MAINTAIN_ITEMS = {"发动机机油", "机油滤芯器", "空气滤芯器", "燃油滤芯器", "空调滤芯器",
            "火花塞", "转向助力液", "变速箱油", "发动机冷却液", "前制动器", "后制动器", "整车制动液",
            "蓄电池", "发动机正时套件", "四轮定位", "动平衡", "清洗节气门", "清洗喷油嘴", "清洗油路"};

    /** Where the maintenance was done; a record's type is the index here. */
    public static final String[] MAINTAIN_TYPES = {"4S店保养", "修理厂保养", "自己保养"};

    /** Days of the time cycle of a maintenance. */
    private static final int CYCLE_DAYS = 180;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The user's maintenance records (all vehicles); empty when there are none. */
    public static ArrayList<USER_MAINTAIN> loadMaintains(int userId) {
        return UserConfig.getUserMaintains();
    }

    /** The current user's records of the vehicle. */
    public static ArrayList<USER_MAINTAIN> getMaintainList(int uvId) {
        ArrayList<USER_MAINTAIN> result = new ArrayList<>();
        for (USER_MAINTAIN maintain : UserConfig.getUserMaintains()) {
            if (maintain.getUV_ID() == uvId)
                result.add(maintain);
        }
        return result;
    }

    /**
     * The vehicle's maintenance cycles kept on the phone. The program keeps no local copy of
     * them, so this is null and the screens load the cycles from the server.
     */
    public static ArrayList<USER_MAINTAIN_CYCLE> getMaintainCycles(int uvId) {
        return null;
    }

    /** The vehicle's most recent record; null when it has none. */
    public static USER_MAINTAIN getLatestMaintain(int uvId) {
        USER_MAINTAIN latest = null;
        for (USER_MAINTAIN maintain : getMaintainList(uvId)) {
            Date time = maintain.getUM_MAINTAIN_TIME();
            if (time == null)
                continue;
            if (latest == null || time.after(latest.getUM_MAINTAIN_TIME()))
                latest = maintain;
        }
        return latest;
    }

    /**
     * The date (ms) the time cycle of the last maintenance ends: its date plus 180 days; 0 when
     * the vehicle has no dated record.
     */
    public static long predictByCycle(USER_VEHICLE vehicle) {
        USER_MAINTAIN latest = getLatestMaintain(vehicle.getUV_ID());
        if (latest == null)
            return 0L;
        return latest.getUM_MAINTAIN_TIME().getTime() + CYCLE_DAYS * DAY_MILLIS;
    }

    /**
     * The date (ms) the vehicle reaches the target mileage when it goes on as far a day as on
     * average since its first trip; 0 when no trip was driven yet.
     */
    public static long predictByMileage(USER_VEHICLE vehicle, int nowMileage, int targetMileage) {
        Date first = vehicle.getR_FIRST_START_TIME();
        float driven = vehicle.getUV_T_MILEAGE();
        if (first == null || driven <= 0)
            return 0L;
        long now = System.currentTimeMillis();
        double days = Math.max(1.0, (now - first.getTime()) / (double) DAY_MILLIS);
        double perDay = driven / days;
        if (perDay <= 0)
            return 0L;
        return now + (long) (Math.max(0, targetMileage - nowMileage) / perDay * DAY_MILLIS);
    }
}
