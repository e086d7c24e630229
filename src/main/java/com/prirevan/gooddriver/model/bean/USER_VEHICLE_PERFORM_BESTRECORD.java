/*
 * Holds one vehicle's best performance times and folds new measurements into them. A caller keeps
 * an instance as the running summary and passes each USER_VEHICLE_PERFORM record to setBestData,
 * which lowers each compared acceleration time to the smallest positive value seen so far. A time
 * of zero means nothing has been recorded yet, so a fresh instance starts empty for every metric.
 * The ids, the three name strings, the update time and the four VSS times are filled only through
 * their setters.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 最大性能记录
 *
 */
public class USER_VEHICLE_PERFORM_BESTRECORD {
    /**
     * setBestData never reads or changes U_ID or UV_ID; they keep 0 until set through their
     * setters.
     */
    private int U_ID = 0;
    private int UV_ID = 0;            /* 车辆 */

    private String DB_NAME = null;
    private String DVS_NAME = null;
    private String DV_MODEL = null;

    private Date UVP_UPDTIME = null;                /* 更新时间 */
    /**
     * Each time field uses 0 as no record; setBestData treats any value that is not above zero as
     * empty and replaces it with the first positive measurement.
     */
    private float UVP_ACL_FORTY = 0;                /* 40km/h用时 */
    private float UVP_ACL_SIXTY = 0;                /* 60km/h用时 */
    private float UVP_ACL_EIGHTY = 0;               /* 80km/h用时 */
    private float UVP_ACL_HUNDRED = 0;              /* 100km/h用时 */
    private float UVP_ACL_HUND_TWENTY = 0;          /* 120km/h用时 */
    private float UVP_ACL_FORTY_TO_EIGHTY = 0;      /* 40km/h-80km/h用时 */
    private float UVP_ACL_EIGHTY_TO_HUND_TWENTY = 0;/* 80km/h-120km/h用时 */
    private float UVP_ACL_MILEAGE_HUNDRED = 0;          /* 100米用时 */
    private float UVP_ACL_MILEAGE_TWO_HUNDRED = 0;      /* 200米用时 */
    private float UVP_ACL_MILEAGE_THREE_HUNDRED = 0;    /* 300米用时 */
    private float UVP_ACL_MILEAGE_FOUR_HUNDRED = 0;     /* 400米用时 */
    /**
     * The four VSS times are not compared in setBestData, so merging a measurement leaves them as
     * they were; they change only through their setters.
     */
    private float UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS = 0; /* 车速400米用时 */
    private float UVP_ACL_MILEAGE_HUNDRED_VSS = 0;      /* 车速100米用时 */
    private float UVP_ACL_MILEAGE_THREE_HUNDRED_VSS = 0;/* 车速300米用时 */
    private float UVP_ACL_MILEAGE_TWO_HUNDRED_VSS = 0;  /* 车速200米用时 */

    /**
     * Merges one measurement into the summary metric by metric, keeping the shorter time. For each
     * of the eleven compared times, a positive value in data is copied when the summary's value is
     * not positive or is larger. Example for 0-100 km/h: summary 0 and data 8.2 gives 8.2; data
     * 7.9 then gives 7.9 because 8.2 > 7.9; data 8.5 leaves 7.9; data 0 is skipped. The summary is
     * changed in place and nothing is returned.
     */
    public static void setBestData(USER_VEHICLE_PERFORM_BESTRECORD performSummery, USER_VEHICLE_PERFORM data) {
        // A null measurement leaves the summary untouched; performSummery is dereferenced only
        // when some time in data is positive, so it must be non-null in that case.
        if (data == null) {
            return;
        }

        // The outer check drops zero, negative and NaN times from data, since NaN > 0 is false;
        // only a real positive time can become a best.
        if (data.getUVP_ACL_FORTY() > 0) {
            // Written as !(x > 0) rather than x <= 0, so a NaN already in the summary also counts
            // as empty and is replaced. Ties keep the existing value because the comparison is
            // strict.
            if (!(performSummery.getUVP_ACL_FORTY() > 0) || performSummery.getUVP_ACL_FORTY() > data.getUVP_ACL_FORTY()) {
                performSummery.setUVP_ACL_FORTY(data.getUVP_ACL_FORTY());// 0-40km/h加速时间
            }
        }
        if (data.getUVP_ACL_SIXTY() > 0) {
            if (!(performSummery.getUVP_ACL_SIXTY() > 0) || performSummery.getUVP_ACL_SIXTY() > data.getUVP_ACL_SIXTY()) {
                performSummery.setUVP_ACL_SIXTY(data.getUVP_ACL_SIXTY());// 0-60km/h加速时间
            }
        }
        if (data.getUVP_ACL_EIGHTY() > 0) {
            if (!(performSummery.getUVP_ACL_EIGHTY() > 0) || performSummery.getUVP_ACL_EIGHTY() > data.getUVP_ACL_EIGHTY()) {
                performSummery.setUVP_ACL_EIGHTY(data.getUVP_ACL_EIGHTY());// 0-80km/h加速时间
            }
        }
        if (data.getUVP_ACL_HUNDRED() > 0) {
            if (!(performSummery.getUVP_ACL_HUNDRED() > 0) || performSummery.getUVP_ACL_HUNDRED() > data.getUVP_ACL_HUNDRED()) {
                performSummery.setUVP_ACL_HUNDRED(data.getUVP_ACL_HUNDRED());// 0-100km/h加速时间
            }
        }
        if (data.getUVP_ACL_HUND_TWENTY() > 0) {
            if (!(performSummery.getUVP_ACL_HUND_TWENTY() > 0) || performSummery.getUVP_ACL_HUND_TWENTY() > data.getUVP_ACL_HUND_TWENTY()) {
                performSummery.setUVP_ACL_HUND_TWENTY(data.getUVP_ACL_HUND_TWENTY());             // 0-120km/h加速时间
            }
        }
        // The split-speed times for 40-80 and 80-120 km/h are separate best values, not derived
        // from the 0-40, 0-80 or 0-120 times, so each best can come from a different measurement.
        if (data.getUVP_ACL_FORTY_TO_EIGHTY() > 0) {
            if (!(performSummery.getUVP_ACL_FORTY_TO_EIGHTY() > 0) || performSummery.getUVP_ACL_FORTY_TO_EIGHTY() > data.getUVP_ACL_FORTY_TO_EIGHTY()) {
                performSummery.setUVP_ACL_FORTY_TO_EIGHTY(data.getUVP_ACL_FORTY_TO_EIGHTY());    // 40-80km/h加速时间
            }
        }
        if (data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY() > 0) {
            if (!(performSummery.getUVP_ACL_EIGHTY_TO_HUND_TWENTY() > 0) || performSummery.getUVP_ACL_EIGHTY_TO_HUND_TWENTY() > data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY()) {
                performSummery.setUVP_ACL_EIGHTY_TO_HUND_TWENTY(data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());// 80-120km/h加速时间
            }
        }
        // From here the times are for fixed distances rather than target speeds, compared by the
        // same smaller-positive rule; the VSS distance variants are not part of this merge.
        if (data.getUVP_ACL_MILEAGE_HUNDRED() > 0) {
            if (!(performSummery.getUVP_ACL_MILEAGE_HUNDRED() > 0) || performSummery.getUVP_ACL_MILEAGE_HUNDRED() > data.getUVP_ACL_MILEAGE_HUNDRED()) {
                performSummery.setUVP_ACL_MILEAGE_HUNDRED(data.getUVP_ACL_MILEAGE_HUNDRED());    // 0-100米的加速时间
            }
        }
        if (data.getUVP_ACL_MILEAGE_TWO_HUNDRED() > 0) {
            if (!(performSummery.getUVP_ACL_MILEAGE_TWO_HUNDRED() > 0) || performSummery.getUVP_ACL_MILEAGE_TWO_HUNDRED() > data.getUVP_ACL_MILEAGE_TWO_HUNDRED()) {
                performSummery.setUVP_ACL_MILEAGE_TWO_HUNDRED(data.getUVP_ACL_MILEAGE_TWO_HUNDRED());// 0-200米的加速时间
            }
        }
        if (data.getUVP_ACL_MILEAGE_THREE_HUNDRED() > 0) {
            if (!(performSummery.getUVP_ACL_MILEAGE_THREE_HUNDRED() > 0) || performSummery.getUVP_ACL_MILEAGE_THREE_HUNDRED() > data.getUVP_ACL_MILEAGE_THREE_HUNDRED()) {
                performSummery.setUVP_ACL_MILEAGE_THREE_HUNDRED(data.getUVP_ACL_MILEAGE_THREE_HUNDRED());// 0-300米的加速时间
            }
        }
        if (data.getUVP_ACL_MILEAGE_FOUR_HUNDRED() > 0) {
            if (!(performSummery.getUVP_ACL_MILEAGE_FOUR_HUNDRED() > 0) || performSummery.getUVP_ACL_MILEAGE_FOUR_HUNDRED() > data.getUVP_ACL_MILEAGE_FOUR_HUNDRED()) {
                performSummery.setUVP_ACL_MILEAGE_FOUR_HUNDRED(data.getUVP_ACL_MILEAGE_FOUR_HUNDRED());// 0-400米的加速时间
            }
        }
    }

    public String getDB_NAME() {
        return DB_NAME;
    }

    public String getDVS_NAME() {
        return DVS_NAME;
    }

    public String getDV_MODEL() {
        return DV_MODEL;
    }

    public float getUVP_ACL_EIGHTY() {
        return UVP_ACL_EIGHTY;
    }

    public float getUVP_ACL_EIGHTY_TO_HUND_TWENTY() {
        return UVP_ACL_EIGHTY_TO_HUND_TWENTY;
    }

    public float getUVP_ACL_FORTY() {
        return UVP_ACL_FORTY;
    }

    public float getUVP_ACL_FORTY_TO_EIGHTY() {
        return UVP_ACL_FORTY_TO_EIGHTY;
    }

    public float getUVP_ACL_HUNDRED() {
        return UVP_ACL_HUNDRED;
    }

    public float getUVP_ACL_HUND_TWENTY() {
        return UVP_ACL_HUND_TWENTY;
    }

    public float getUVP_ACL_MILEAGE_FOUR_HUNDRED() {
        return UVP_ACL_MILEAGE_FOUR_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS() {
        return UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS;
    }

    public float getUVP_ACL_MILEAGE_HUNDRED() {
        return UVP_ACL_MILEAGE_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_HUNDRED_VSS() {
        return UVP_ACL_MILEAGE_HUNDRED_VSS;
    }

    public float getUVP_ACL_MILEAGE_THREE_HUNDRED() {
        return UVP_ACL_MILEAGE_THREE_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_THREE_HUNDRED_VSS() {
        return UVP_ACL_MILEAGE_THREE_HUNDRED_VSS;
    }

    public float getUVP_ACL_MILEAGE_TWO_HUNDRED() {
        return UVP_ACL_MILEAGE_TWO_HUNDRED;
    }

    public float getUVP_ACL_MILEAGE_TWO_HUNDRED_VSS() {
        return UVP_ACL_MILEAGE_TWO_HUNDRED_VSS;
    }

    public float getUVP_ACL_SIXTY() {
        return UVP_ACL_SIXTY;
    }

    public Date getUVP_UPDTIME() {
        return UVP_UPDTIME;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setDB_NAME(String DB_NAME) {
        this.DB_NAME = DB_NAME;
    }

    public void setDVS_NAME(String DVS_NAME) {
        this.DVS_NAME = DVS_NAME;
    }

    public void setDV_MODEL(String DV_MODEL) {
        this.DV_MODEL = DV_MODEL;
    }

    /**
     * Setters store the given value with no range check; a zero or negative time stored here is
     * treated as empty by the next setBestData call and overwritten by any positive time.
     */
    public void setUVP_ACL_EIGHTY(float UVP_ACL_EIGHTY) {
        this.UVP_ACL_EIGHTY = UVP_ACL_EIGHTY;
    }

    public void setUVP_ACL_EIGHTY_TO_HUND_TWENTY(float UVP_ACL_EIGHTY_TO_HUND_TWENTY) {
        this.UVP_ACL_EIGHTY_TO_HUND_TWENTY = UVP_ACL_EIGHTY_TO_HUND_TWENTY;
    }

    public void setUVP_ACL_FORTY(float UVP_ACL_FORTY) {
        this.UVP_ACL_FORTY = UVP_ACL_FORTY;
    }

    public void setUVP_ACL_FORTY_TO_EIGHTY(float UVP_ACL_FORTY_TO_EIGHTY) {
        this.UVP_ACL_FORTY_TO_EIGHTY = UVP_ACL_FORTY_TO_EIGHTY;
    }

    public void setUVP_ACL_HUNDRED(float UVP_ACL_HUNDRED) {
        this.UVP_ACL_HUNDRED = UVP_ACL_HUNDRED;
    }

    public void setUVP_ACL_HUND_TWENTY(float UVP_ACL_HUND_TWENTY) {
        this.UVP_ACL_HUND_TWENTY = UVP_ACL_HUND_TWENTY;
    }

    public void setUVP_ACL_MILEAGE_FOUR_HUNDRED(float UVP_ACL_MILEAGE_FOUR_HUNDRED) {
        this.UVP_ACL_MILEAGE_FOUR_HUNDRED = UVP_ACL_MILEAGE_FOUR_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_FOUR_HUNDRED_VSS(float UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS) {
        this.UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS = UVP_ACL_MILEAGE_FOUR_HUNDRED_VSS;
    }

    public void setUVP_ACL_MILEAGE_HUNDRED(float UVP_ACL_MILEAGE_HUNDRED) {
        this.UVP_ACL_MILEAGE_HUNDRED = UVP_ACL_MILEAGE_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_HUNDRED_VSS(float UVP_ACL_MILEAGE_HUNDRED_VSS) {
        this.UVP_ACL_MILEAGE_HUNDRED_VSS = UVP_ACL_MILEAGE_HUNDRED_VSS;
    }

    public void setUVP_ACL_MILEAGE_THREE_HUNDRED(float UVP_ACL_MILEAGE_THREE_HUNDRED) {
        this.UVP_ACL_MILEAGE_THREE_HUNDRED = UVP_ACL_MILEAGE_THREE_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_THREE_HUNDRED_VSS(float UVP_ACL_MILEAGE_THREE_HUNDRED_VSS) {
        this.UVP_ACL_MILEAGE_THREE_HUNDRED_VSS = UVP_ACL_MILEAGE_THREE_HUNDRED_VSS;
    }

    public void setUVP_ACL_MILEAGE_TWO_HUNDRED(float UVP_ACL_MILEAGE_TWO_HUNDRED) {
        this.UVP_ACL_MILEAGE_TWO_HUNDRED = UVP_ACL_MILEAGE_TWO_HUNDRED;
    }

    public void setUVP_ACL_MILEAGE_TWO_HUNDRED_VSS(float UVP_ACL_MILEAGE_TWO_HUNDRED_VSS) {
        this.UVP_ACL_MILEAGE_TWO_HUNDRED_VSS = UVP_ACL_MILEAGE_TWO_HUNDRED_VSS;
    }

    public void setUVP_ACL_SIXTY(float UVP_ACL_SIXTY) {
        this.UVP_ACL_SIXTY = UVP_ACL_SIXTY;
    }

    /**
     * setBestData leaves the update time as it is, so a merge that changes a best time does not
     * refresh it; it changes only through this setter.
     */
    public void setUVP_UPDTIME(Date UVP_UPDTIME) {
        this.UVP_UPDTIME = UVP_UPDTIME;
    }

    public void setUV_ID(int UV_ID) {
        this.UV_ID = UV_ID;
    }

    public void setU_ID(int u_ID) {
        this.U_ID = u_ID;
    }
}
