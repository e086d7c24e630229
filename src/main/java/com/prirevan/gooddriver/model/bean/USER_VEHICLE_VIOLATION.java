/*
 * Describes one vehicle registered for traffic violation lookup: plate, engine and frame numbers,
 * vehicle class code, status, accumulated fines, points and violation count, plus its city entries
 * and violation records. getCarTypeName turns the stored class code into a display label. The
 * class is Serializable, so its instances, including the two lists, can be written with Java
 * serialization when the list element types allow it.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

// 车辆违章
public class USER_VEHICLE_VIOLATION implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Class codes stored in UVV_TYPE and matched by getCarTypeName; they are two-character
     * strings, so "1" does not match "01".
     */
    public static final String CAR_TYPE_01 = "01";// 大型汽车
    public static final String CAR_TYPE_02 = "02";// 小型汽车
    /**
     * Status values for UVV_STATUS; a new instance starts as UVV_STATUS_NORMAL.
     */
    public static final int UVV_STATUS_DELETE = 0;// 已删除
    public static final int UVV_STATUS_NORMAL = 1;// 正常
    private int UVV_ID = 0;            // ID
    private int U_ID = 0;
    private int UV_ID = 0;                   // 车辆ID
    private String UVV_TYPE = null;                // 车辆类别（01：大型汽车 02：小型汽车）
    private String UVV_NUMBER = null;               // 车牌号码
    private String UVV_ENGINENO = null;             // 发动机号
    private String UVV_CLASSNO = null;              // 车架号
    private String UVV_REGISTNO = null;             // 注册号
    private int UVV_STATUS = UVV_STATUS_NORMAL;    // 状态（0：删除 1：正常）
    /**
     * Fines are kept as a String starting at "0", while points and count are ints that default to
     * 0, so summing fines means parsing this text first.
     */
    private String UVV_FINES = "0";                  // 罚款
    private int UVV_FENS;                     // 扣分
    private int UVV_TIMES;                    // 违章条数
    private boolean SELECT_INEDEX = false;            // 是否选中
    /**
     * Both lists start null rather than empty, so readers check for null before iterating.
     */
    private ArrayList<USER_VEHICLE_VIOLATION_CITY> USER_VEHICLE_VIOLATION_CITYs = null;
    private String UVV_CITYs = null;                       // 车辆所在地
    private ArrayList<TRAFFIC_VIOLATION_RECORD> TRAFFIC_VIOLATION_RECORDs = null;

    /**
     * Returns the label for a class code, or null for a null or unrecognised code; for example
     * "02" gives the small-car label and "03" gives null.
     */
    public static String getCarTypeName(String carType) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (carType == null) {
            return null;
        }
        // A String switch compares with equals, so matching is exact and sensitive to case and
        // whitespace; " 01" falls to the default.
        switch (carType) {
            case CAR_TYPE_01:
                return "大型汽车（黄底黑字牌）";
            case CAR_TYPE_02:
                return "小型汽车（蓝底白字牌）";
            default:// 不应该出现
                return null;
        }
    }

    public ArrayList<TRAFFIC_VIOLATION_RECORD> getTRAFFIC_VIOLATION_RECORDs() {
        return TRAFFIC_VIOLATION_RECORDs;
    }

    public ArrayList<USER_VEHICLE_VIOLATION_CITY> getUSER_VEHICLE_VIOLATION_CITYs() {
        return USER_VEHICLE_VIOLATION_CITYs;
    }

    public String getUVV_CITYs() {
        return UVV_CITYs;
    }

    public String getUVV_CLASSNO() {
        return UVV_CLASSNO;
    }

    public String getUVV_ENGINENO() {
        return UVV_ENGINENO;
    }

    public int getUVV_FENS() {
        return UVV_FENS;
    }

    public String getUVV_FINES() {
        return UVV_FINES;
    }

    public int getUVV_ID() {
        return UVV_ID;
    }

    public String getUVV_NUMBER() {
        return UVV_NUMBER;
    }

    public String getUVV_REGISTNO() {
        return UVV_REGISTNO;
    }

    public int getUVV_STATUS() {
        return UVV_STATUS;
    }

    public int getUVV_TIMES() {
        return UVV_TIMES;
    }

    public String getUVV_TYPE() {
        return UVV_TYPE;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public boolean isSELECT_INEDEX() {
        return SELECT_INEDEX;
    }

    public void setSELECT_INEDEX(boolean sELECT_INEDEX) {
        SELECT_INEDEX = sELECT_INEDEX;
    }

    public void setTRAFFIC_VIOLATION_RECORDs(ArrayList<TRAFFIC_VIOLATION_RECORD> TRAFFIC_VIOLATION_RECORDs) {
        this.TRAFFIC_VIOLATION_RECORDs = TRAFFIC_VIOLATION_RECORDs;
    }

    public void setUSER_VEHICLE_VIOLATION_CITYs(ArrayList<USER_VEHICLE_VIOLATION_CITY> uSER_VEHICLE_VIOLATION_CITYs) {
        USER_VEHICLE_VIOLATION_CITYs = uSER_VEHICLE_VIOLATION_CITYs;
    }

    public void setUVV_CITYs(String uVV_CITYs) {
        UVV_CITYs = uVV_CITYs;
    }

    public void setUVV_CLASSNO(String uVV_CLASSNO) {
        UVV_CLASSNO = uVV_CLASSNO;
    }

    public void setUVV_ENGINENO(String uVV_ENGINENO) {
        UVV_ENGINENO = uVV_ENGINENO;
    }

    public void setUVV_FENS(int uVV_FENS) {
        UVV_FENS = uVV_FENS;
    }

    public void setUVV_FINES(String uVV_FINES) {
        UVV_FINES = uVV_FINES;
    }

    public void setUVV_ID(int uVV_ID) {
        UVV_ID = uVV_ID;
    }

    public void setUVV_NUMBER(String uVV_NUMBER) {
        UVV_NUMBER = uVV_NUMBER;
    }

    public void setUVV_REGISTNO(String uVV_REGISTNO) {
        UVV_REGISTNO = uVV_REGISTNO;
    }

    public void setUVV_STATUS(int uVV_STATUS) {
        UVV_STATUS = uVV_STATUS;
    }

    public void setUVV_TIMES(int uVV_TIMES) {
        UVV_TIMES = uVV_TIMES;
    }

    public void setUVV_TYPE(String uVV_TYPE) {
        UVV_TYPE = uVV_TYPE;
    }

    public void setUV_ID(int uV_ID) {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }
}
