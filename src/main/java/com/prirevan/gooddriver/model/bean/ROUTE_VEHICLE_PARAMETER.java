/*
 * Holds, for one route, the extreme readings of several vehicle parameters, each stored as a value
 * plus the time and the latitude and longitude where it occurred, along with four cold-start
 * strings. getData turns these groups into a list of ANALYZE_VEHICLE_PARAMETER beans, each tagged
 * with one of the TYPE_ constants. It builds them through a private helper that drops any group
 * whose time is null. getTitleByType and getUnitByType map the same TYPE_ codes to a Chinese
 * display title and a unit string, so the code set must stay in step across all three static
 * methods.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends Bean and implements Serializable. Every field is a private primitive, Date or String
 * with a plain getter and setter, so the instance itself has no logic beyond the static helpers.
 */
public class ROUTE_VEHICLE_PARAMETER extends Bean implements Serializable {
    /**
     * Keeps the Java serialization identifier fixed across compatible edits. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Builds one ANALYZE_VEHICLE_PARAMETER from a value and its time and position, or returns null
     * when time is null. Value, latitude and longitude are primitives and cannot be null, so the
     * time is the only field that can mark a reading as absent, and callers must check the result
     * before adding it. int readings such as RPM and water temperature widen to float here, and
     * this is exact for values up to 16,777,216.
     */
    private static ANALYZE_VEHICLE_PARAMETER getANALYZE_VEHICLE_PARAMETER(int type, float value, Date time, double latitude, double longitude) {
        if (time == null) return null;
        ANALYZE_VEHICLE_PARAMETER bean = new ANALYZE_VEHICLE_PARAMETER();
        bean.setTYPE(type);
        bean.setVALUE(value);
        bean.setTIME(time);
        bean.setLAT(latitude);
        bean.setLNG(longitude);
        return bean;
    }

    /**
     * Returns up to eight entries in a fixed order: max speed, max APP_D, max RPM, max and min
     * water temperature, max and min acceleration, and max IDLE_TP. Entries whose time is null are
     * left out, so the list can be shorter or empty and positions shift, so look entries up by
     * TYPE, not by index. rvp must not be null because its getters are called at once. Example: if
     * only RVP_MAX_SPEED_TIME and RVP_MAX_RPM_TIME are set, the list holds two beans with TYPE 1
     * and 3.
     */
    public static List<ANALYZE_VEHICLE_PARAMETER> getData(ROUTE_VEHICLE_PARAMETER rvp) {
        List<ANALYZE_VEHICLE_PARAMETER> data = new ArrayList<>();
        // Reused for every group in turn, and each result is tested before it is added.
        ANALYZE_VEHICLE_PARAMETER avp;
        //速度
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MAX_VSS, rvp.getRVP_MAX_SPEED(), rvp.getRVP_MAX_SPEED_TIME(), rvp.getRVP_MAX_SPEED_LAT(), rvp.getRVP_MAX_SPEED_LNG());
        // The guard is needed because the helper returns null for a group with no time, and adding
        // that would put a null element in the list.
        if (avp != null) data.add(avp);
        //油门开度
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MAX_APP_D, rvp.getRVP_MAX_APP_D(), rvp.getRVP_MAX_APP_D_TIME(), rvp.getRVP_MAX_APP_D_LAT(), rvp.getRVP_MAX_APP_D_LNG());
        if (avp != null) data.add(avp);
        //发动机转速
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MAX_RPM, rvp.getRVP_MAX_RPM(), rvp.getRVP_MAX_RPM_TIME(), rvp.getRVP_MAX_RPM_LAT(), rvp.getRVP_MAX_RPM_LNG());
        if (avp != null) data.add(avp);
        //发动机水温
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MAX_ECT, rvp.getRVP_MAX_WATERTEMPER(), rvp.getRVP_MAX_WATERTEMPER_TIME(), rvp.getRVP_MAX_WATERTEMPER_LAT(), rvp.getRVP_MAX_WATERTEMPER_LNG());
        if (avp != null) data.add(avp);
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MIN_ECT, rvp.getRVP_MIN_WATERTEMPER(), rvp.getRVP_MIN_WATERTEMPER_TIME(), rvp.getRVP_MIN_WATERTEMPER_LAT(), rvp.getRVP_MIN_WATERTEMPER_LNG());
        if (avp != null) data.add(avp);
        //X加速度 (m/s2 换算为 g)
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MAX_ACC, rvp.getRVP_MAX_ACC_P() / 9.80665F, rvp.getRVP_MAX_ACC_P_TIME(), rvp.getRVP_MAX_ACC_P_LAT(), rvp.getRVP_MAX_ACC_P_LNG());
        if (avp != null) data.add(avp);
        // The minimum gets the same conversion and keeps its sign: -7.8 m/s² becomes about -0.795
        // g.
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MIN_ACC, rvp.getRVP_MIN_ACC_N() / 9.80665F, rvp.getRVP_MIN_ACC_N_TIME(), rvp.getRVP_MIN_ACC_N_LAT(), rvp.getRVP_MIN_ACC_N_LNG());
        if (avp != null) data.add(avp);
        //节气门开度
        avp = getANALYZE_VEHICLE_PARAMETER(TYPE_MAX_TP, rvp.getRVP_MAX_IDLE_TP(), rvp.getRVP_MAX_IDLE_TP_TIME(), rvp.getRVP_MAX_IDLE_TP_LAT(), rvp.getRVP_MAX_IDLE_TP_LNG());
        if (avp != null) data.add(avp);
        // The list is a fresh ArrayList made in this call, so the caller may modify it.
        return data;
    }

    private long U_ID;

    private long UV_ID;

    private float RVP_MAX_SPEED;  //km/h
    private Date RVP_MAX_SPEED_TIME; //时间
    private double RVP_MAX_SPEED_LAT; //纬度
    private double RVP_MAX_SPEED_LNG; //经度

    private int RVP_MAX_RPM; //r/min
    private Date RVP_MAX_RPM_TIME;   //时间
    private double RVP_MAX_RPM_LAT; //纬度
    private double RVP_MAX_RPM_LNG; //经度

    private int RVP_MIN_RPM; //r/min
    private Date RVP_MIN_RPM_TIME;   //时间
    private double RVP_MIN_RPM_LAT; //纬度
    private double RVP_MIN_RPM_LNG; //经度

    /**
     * Water temperatures are whole degrees, so fractional readings cannot be stored.
     */
    private int RVP_MAX_WATERTEMPER; //℃
    private double RVP_MAX_WATERTEMPER_LAT; //纬度
    private double RVP_MAX_WATERTEMPER_LNG; //经度
    private Date RVP_MAX_WATERTEMPER_TIME;   //时间

    private int RVP_MIN_WATERTEMPER; //℃
    private Date RVP_MIN_WATERTEMPER_TIME;   //时间
    private double RVP_MIN_WATERTEMPER_LAT; //纬度
    private double RVP_MIN_WATERTEMPER_LNG; //经度

    private float RVP_MAX_ACC_P; // m/s2
    private Date RVP_MAX_ACC_P_TIME; //时间
    private double RVP_MAX_ACC_P_LAT; //纬度
    private double RVP_MAX_ACC_P_LNG; //经度

    private float RVP_MIN_ACC_N; // m/s2
    private Date RVP_MIN_ACC_N_TIME; //时间
    private double RVP_MIN_ACC_N_LAT; //纬度
    private double RVP_MIN_ACC_N_LNG; //经度

    private float RVP_MAX_IDLE_TP; // %
    private Date RVP_MAX_IDLE_TP_TIME; //时间
    private double RVP_MAX_IDLE_TP_LAT; //纬度
    private double RVP_MAX_IDLE_TP_LNG; //经度

    private float RVP_MAX_APP_D; // %
    private Date RVP_MAX_APP_D_TIME; //时间
    /**
     * Longitude is declared before latitude here, unlike the other groups. getData passes LAT then
     * LNG by getter name, so declaration order has no effect.
     */
    private double RVP_MAX_APP_D_LNG; //经度
    private double RVP_MAX_APP_D_LAT; //纬度

    /**
     * The cold-start values are kept as raw Strings. Nothing in this class parses them, and
     * getData does not read them.
     */
    private String RVP_COLD_TIMES;  //启动次数
    private String RVP_COLD_TEMPS; //冷启动温度
    private String RVP_COLD_SPEEDS; //冷启动速度
    private String RVP_COLD_RPMS; //冷启动转速

    /**
     * Codes 1 to 9 identify each extreme. getData writes them into the produced beans, and both
     * lookup switches branch on them, so a new code needs a case in each switch.
     */
    public static final int TYPE_MAX_VSS = 1; //速度
    public static final int TYPE_MAX_APP_D = 2; //油门
    public static final int TYPE_MAX_RPM = 3; //转速最大
    public static final int TYPE_MIN_RPM = 4; //转速最小

    public static final int TYPE_MAX_ECT = 5; //水温最大
    public static final int TYPE_MIN_ECT = 6; //水温最小

    public static final int TYPE_MAX_ACC = 7; //x加速度
    public static final int TYPE_MIN_ACC = 8; //x加速度

    public static final int TYPE_MAX_TP = 9; //节气门

    /**
     * Returns the display title for a TYPE code, or null for any value outside 1 to 9 because the
     * switch has no default. Callers that show the title must handle null. For example,
     * TYPE_MAX_ECT (5) gives 最高水温.
     */
    public static String getTitleByType(int TYPE) {
        String title = null;
        switch (TYPE) {
            case TYPE_MAX_VSS:
                title = "最大速度";
                break;
            case TYPE_MAX_APP_D:
                title = "最大油门";
                break;
            case TYPE_MAX_RPM:
                title = "最大转速";
                break;
            case TYPE_MIN_RPM:
                title = "最小转速";
                break;
            case TYPE_MAX_ECT:
                title = "最高水温";
                break;
            case TYPE_MIN_ECT:
                title = "最低水温";
                break;
            case TYPE_MAX_ACC:
                title = "最大加速度";
                break;
            case TYPE_MIN_ACC:
                title = "最小加速度";
                break;
            case TYPE_MAX_TP:
                title = "最大节气门开度";
                break;
        }
        return title;
    }

    /**
     * Returns the unit label for a TYPE code. Codes that share a unit fall through to one
     * assignment: 3 and 4 give r/min, 5 and 6 give ℃, 7 and 8 give g. Unknown codes give null. The
     * g label is right only because getData divides acceleration by 9.80665 before storing it.
     */
    public static String getUnitByType(int type) {
        String unit = null;
        switch (type) {
            case TYPE_MAX_VSS:
                unit = "km/h";
                break;
            case TYPE_MAX_APP_D:
                unit = "%";
                break;
            case TYPE_MAX_RPM:
            case TYPE_MIN_RPM:
                unit = "r/min";
                break;
            case TYPE_MAX_ECT:
            case TYPE_MIN_ECT:
                unit = "℃";
                break;
            case TYPE_MAX_ACC:
            case TYPE_MIN_ACC:
                unit = "g";
                break;
            case TYPE_MAX_TP:
                unit = "%";
                break;
        }
        return unit;
    }

    public String getRVP_COLD_RPMS() {
        return RVP_COLD_RPMS;
    }

    public String getRVP_COLD_SPEEDS() {
        return RVP_COLD_SPEEDS;
    }

    public String getRVP_COLD_TEMPS() {
        return RVP_COLD_TEMPS;
    }

    public String getRVP_COLD_TIMES() {
        return RVP_COLD_TIMES;
    }

    /**
     * Returns the raw value in m/s². Only getData converts it to g.
     */
    public float getRVP_MAX_ACC_P() {
        return RVP_MAX_ACC_P;
    }

    public double getRVP_MAX_ACC_P_LAT() {
        return RVP_MAX_ACC_P_LAT;
    }

    public double getRVP_MAX_ACC_P_LNG() {
        return RVP_MAX_ACC_P_LNG;
    }

    public Date getRVP_MAX_ACC_P_TIME() {
        return RVP_MAX_ACC_P_TIME;
    }

    public float getRVP_MAX_APP_D() {
        return RVP_MAX_APP_D;
    }

    public double getRVP_MAX_APP_D_LAT() {
        return RVP_MAX_APP_D_LAT;
    }

    public double getRVP_MAX_APP_D_LNG() {
        return RVP_MAX_APP_D_LNG;
    }

    public Date getRVP_MAX_APP_D_TIME() {
        return RVP_MAX_APP_D_TIME;
    }

    public float getRVP_MAX_IDLE_TP() {
        return RVP_MAX_IDLE_TP;
    }

    public double getRVP_MAX_IDLE_TP_LAT() {
        return RVP_MAX_IDLE_TP_LAT;
    }

    public double getRVP_MAX_IDLE_TP_LNG() {
        return RVP_MAX_IDLE_TP_LNG;
    }

    public Date getRVP_MAX_IDLE_TP_TIME() {
        return RVP_MAX_IDLE_TP_TIME;
    }

    public int getRVP_MAX_RPM() {
        return RVP_MAX_RPM;
    }

    public double getRVP_MAX_RPM_LAT() {
        return RVP_MAX_RPM_LAT;
    }

    public double getRVP_MAX_RPM_LNG() {
        return RVP_MAX_RPM_LNG;
    }

    public Date getRVP_MAX_RPM_TIME() {
        return RVP_MAX_RPM_TIME;
    }

    public float getRVP_MAX_SPEED() {
        return RVP_MAX_SPEED;
    }

    public double getRVP_MAX_SPEED_LAT() {
        return RVP_MAX_SPEED_LAT;
    }

    public double getRVP_MAX_SPEED_LNG() {
        return RVP_MAX_SPEED_LNG;
    }

    public Date getRVP_MAX_SPEED_TIME() {
        return RVP_MAX_SPEED_TIME;
    }

    public int getRVP_MAX_WATERTEMPER() {
        return RVP_MAX_WATERTEMPER;
    }

    public double getRVP_MAX_WATERTEMPER_LAT() {
        return RVP_MAX_WATERTEMPER_LAT;
    }

    public double getRVP_MAX_WATERTEMPER_LNG() {
        return RVP_MAX_WATERTEMPER_LNG;
    }

    public Date getRVP_MAX_WATERTEMPER_TIME() {
        return RVP_MAX_WATERTEMPER_TIME;
    }

    public float getRVP_MIN_ACC_N() {
        return RVP_MIN_ACC_N;
    }

    public double getRVP_MIN_ACC_N_LAT() {
        return RVP_MIN_ACC_N_LAT;
    }

    public double getRVP_MIN_ACC_N_LNG() {
        return RVP_MIN_ACC_N_LNG;
    }

    public Date getRVP_MIN_ACC_N_TIME() {
        return RVP_MIN_ACC_N_TIME;
    }

    public int getRVP_MIN_RPM() {
        return RVP_MIN_RPM;
    }

    public double getRVP_MIN_RPM_LAT() {
        return RVP_MIN_RPM_LAT;
    }

    public double getRVP_MIN_RPM_LNG() {
        return RVP_MIN_RPM_LNG;
    }

    public Date getRVP_MIN_RPM_TIME() {
        return RVP_MIN_RPM_TIME;
    }

    public int getRVP_MIN_WATERTEMPER() {
        return RVP_MIN_WATERTEMPER;
    }

    public double getRVP_MIN_WATERTEMPER_LAT() {
        return RVP_MIN_WATERTEMPER_LAT;
    }

    public double getRVP_MIN_WATERTEMPER_LNG() {
        return RVP_MIN_WATERTEMPER_LNG;
    }

    public Date getRVP_MIN_WATERTEMPER_TIME() {
        return RVP_MIN_WATERTEMPER_TIME;
    }

    public long getUV_ID() {
        return UV_ID;
    }

    public long getU_ID() {
        return U_ID;
    }

    public void setRVP_COLD_RPMS(String rVP_COLD_RPMS) {
        RVP_COLD_RPMS = rVP_COLD_RPMS;
    }

    public void setRVP_COLD_SPEEDS(String rVP_COLD_SPEEDS) {
        RVP_COLD_SPEEDS = rVP_COLD_SPEEDS;
    }

    public void setRVP_COLD_TEMPS(String rVP_COLD_TEMPS) {
        RVP_COLD_TEMPS = rVP_COLD_TEMPS;
    }

    public void setRVP_COLD_TIMES(String rVP_COLD_TIMES) {
        RVP_COLD_TIMES = rVP_COLD_TIMES;
    }

    /**
     * Expects m/s². A value already in g would be divided again by getData.
     */
    public void setRVP_MAX_ACC_P(float rVP_MAX_ACC_P) {
        RVP_MAX_ACC_P = rVP_MAX_ACC_P;
    }

    public void setRVP_MAX_ACC_P_LAT(double rVP_MAX_ACC_P_LAT) {
        RVP_MAX_ACC_P_LAT = rVP_MAX_ACC_P_LAT;
    }

    public void setRVP_MAX_ACC_P_LNG(double rVP_MAX_ACC_P_LNG) {
        RVP_MAX_ACC_P_LNG = rVP_MAX_ACC_P_LNG;
    }

    /**
     * Leaving any _TIME field unset or null drops that whole group from getData, whatever value
     * and position were set.
     */
    public void setRVP_MAX_ACC_P_TIME(Date rVP_MAX_ACC_P_TIME) {
        RVP_MAX_ACC_P_TIME = rVP_MAX_ACC_P_TIME;
    }

    public void setRVP_MAX_APP_D(float rVP_MAX_APP_D) {
        RVP_MAX_APP_D = rVP_MAX_APP_D;
    }

    public void setRVP_MAX_APP_D_LAT(double rVP_MAX_APP_D_LAT) {
        RVP_MAX_APP_D_LAT = rVP_MAX_APP_D_LAT;
    }

    public void setRVP_MAX_APP_D_LNG(double rVP_MAX_APP_D_LNG) {
        RVP_MAX_APP_D_LNG = rVP_MAX_APP_D_LNG;
    }

    public void setRVP_MAX_APP_D_TIME(Date rVP_MAX_APP_D_TIME) {
        RVP_MAX_APP_D_TIME = rVP_MAX_APP_D_TIME;
    }

    public void setRVP_MAX_IDLE_TP(float rVP_MAX_IDLE_TP) {
        RVP_MAX_IDLE_TP = rVP_MAX_IDLE_TP;
    }

    public void setRVP_MAX_IDLE_TP_LAT(double rVP_MAX_IDLE_TP_LAT) {
        RVP_MAX_IDLE_TP_LAT = rVP_MAX_IDLE_TP_LAT;
    }

    public void setRVP_MAX_IDLE_TP_LNG(double rVP_MAX_IDLE_TP_LNG) {
        RVP_MAX_IDLE_TP_LNG = rVP_MAX_IDLE_TP_LNG;
    }

    public void setRVP_MAX_IDLE_TP_TIME(Date rVP_MAX_IDLE_TP_TIME) {
        RVP_MAX_IDLE_TP_TIME = rVP_MAX_IDLE_TP_TIME;
    }

    /**
     * RPM is an int, unlike the float speed, so fractional RPM cannot be stored.
     */
    public void setRVP_MAX_RPM(int rVP_MAX_RPM) {
        RVP_MAX_RPM = rVP_MAX_RPM;
    }

    public void setRVP_MAX_RPM_LAT(double rVP_MAX_RPM_LAT) {
        RVP_MAX_RPM_LAT = rVP_MAX_RPM_LAT;
    }

    public void setRVP_MAX_RPM_LNG(double rVP_MAX_RPM_LNG) {
        RVP_MAX_RPM_LNG = rVP_MAX_RPM_LNG;
    }

    public void setRVP_MAX_RPM_TIME(Date rVP_MAX_RPM_TIME) {
        RVP_MAX_RPM_TIME = rVP_MAX_RPM_TIME;
    }

    public void setRVP_MAX_SPEED(float rVP_MAX_SPEED) {
        RVP_MAX_SPEED = rVP_MAX_SPEED;
    }

    public void setRVP_MAX_SPEED_LAT(double rVP_MAX_SPEED_LAT) {
        RVP_MAX_SPEED_LAT = rVP_MAX_SPEED_LAT;
    }

    public void setRVP_MAX_SPEED_LNG(double rVP_MAX_SPEED_LNG) {
        RVP_MAX_SPEED_LNG = rVP_MAX_SPEED_LNG;
    }

    public void setRVP_MAX_SPEED_TIME(Date rVP_MAX_SPEED_TIME) {
        RVP_MAX_SPEED_TIME = rVP_MAX_SPEED_TIME;
    }

    public void setRVP_MAX_WATERTEMPER(int rVP_MAX_WATERTEMPER) {
        RVP_MAX_WATERTEMPER = rVP_MAX_WATERTEMPER;
    }

    public void setRVP_MAX_WATERTEMPER_LAT(double rVP_MAX_WATERTEMPER_LAT) {
        RVP_MAX_WATERTEMPER_LAT = rVP_MAX_WATERTEMPER_LAT;
    }

    public void setRVP_MAX_WATERTEMPER_LNG(double rVP_MAX_WATERTEMPER_LNG) {
        RVP_MAX_WATERTEMPER_LNG = rVP_MAX_WATERTEMPER_LNG;
    }

    public void setRVP_MAX_WATERTEMPER_TIME(Date rVP_MAX_WATERTEMPER_TIME) {
        RVP_MAX_WATERTEMPER_TIME = rVP_MAX_WATERTEMPER_TIME;
    }

    public void setRVP_MIN_ACC_N(float rVP_MIN_ACC_N) {
        RVP_MIN_ACC_N = rVP_MIN_ACC_N;
    }

    public void setRVP_MIN_ACC_N_LAT(double rVP_MIN_ACC_N_LAT) {
        RVP_MIN_ACC_N_LAT = rVP_MIN_ACC_N_LAT;
    }

    public void setRVP_MIN_ACC_N_LNG(double rVP_MIN_ACC_N_LNG) {
        RVP_MIN_ACC_N_LNG = rVP_MIN_ACC_N_LNG;
    }

    public void setRVP_MIN_ACC_N_TIME(Date rVP_MIN_ACC_N_TIME) {
        RVP_MIN_ACC_N_TIME = rVP_MIN_ACC_N_TIME;
    }

    /**
     * getData reads no min-RPM field, so values set here reach callers only through the getters,
     * not through the list.
     */
    public void setRVP_MIN_RPM(int rVP_MIN_RPM) {
        RVP_MIN_RPM = rVP_MIN_RPM;
    }

    public void setRVP_MIN_RPM_LAT(double rVP_MIN_RPM_LAT) {
        RVP_MIN_RPM_LAT = rVP_MIN_RPM_LAT;
    }

    public void setRVP_MIN_RPM_LNG(double rVP_MIN_RPM_LNG) {
        RVP_MIN_RPM_LNG = rVP_MIN_RPM_LNG;
    }

    public void setRVP_MIN_RPM_TIME(Date rVP_MIN_RPM_TIME) {
        RVP_MIN_RPM_TIME = rVP_MIN_RPM_TIME;
    }

    public void setRVP_MIN_WATERTEMPER(int rVP_MIN_WATERTEMPER) {
        RVP_MIN_WATERTEMPER = rVP_MIN_WATERTEMPER;
    }

    public void setRVP_MIN_WATERTEMPER_LAT(double rVP_MIN_WATERTEMPER_LAT) {
        RVP_MIN_WATERTEMPER_LAT = rVP_MIN_WATERTEMPER_LAT;
    }

    public void setRVP_MIN_WATERTEMPER_LNG(double rVP_MIN_WATERTEMPER_LNG) {
        RVP_MIN_WATERTEMPER_LNG = rVP_MIN_WATERTEMPER_LNG;
    }

    public void setRVP_MIN_WATERTEMPER_TIME(Date rVP_MIN_WATERTEMPER_TIME) {
        RVP_MIN_WATERTEMPER_TIME = rVP_MIN_WATERTEMPER_TIME;
    }

    public void setUV_ID(long uV_ID) {
        UV_ID = uV_ID;
    }

    public void setU_ID(long u_ID) {
        U_ID = u_ID;
    }
}
