/*
 * One user's adjustment to a speed camera entry: the camera's ID, type, heading, longitude,
 * latitude and speed limit, plus the user's ID and a modification type from the MOD_TYPE_
 * constants. MOD_TYPE_NONE equals UC_MOD_TYPE's default of 0, so a new object counts as unmodified
 * until setUC_MOD_TYPE is called. The setters accept any int, so values outside 0 to 4 are not
 * rejected.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 电子眼配置
 */
public class USER_CAMERADATA extends Bean implements Serializable {

    /**
     * Pins the serialized form's version, so data serialized earlier still reads back as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 未修改 */
    public static final int MOD_TYPE_NONE = 0;
    /** 用户手工排除固定点电子眼(不再提醒) */
    public static final int MOD_TYPE_OFF = 1;
    /** 用户手工删除动态电子眼 */
    public static final int MOD_TYPE_DELETE = 2;
    /** 用户手工修改电子眼 */
    public static final int MOD_TYPE_MODIFY = 3;
    /** 用户手工新增电子眼 */
    public static final int MOD_TYPE_ADD = 4;

    private int UC_ID = 0;
    private int U_ID = 0;
    private int DC_COURSE = 0;
    private int DC_TYPE = 0;
    /**
     * Coordinates default to 0.0, which is a real point, so these fields alone cannot tell an
     * unset camera from one at latitude and longitude zero.
     */
    private double DC_LNG = 0;
    private double DC_LAT = 0;
    private int DC_ID = 0;
    private int UC_MOD_TYPE = 0;
    /**
     * The default 0 cannot be told apart here from a limit that was explicitly stored as 0.
     */
    private int UC_LIMIT_SPEED = 0;

    /**
     * 方向角
     */
    public int getDC_COURSE() {
        return DC_COURSE;
    }

    /**
     * 电子眼ID
     */
    public int getDC_ID() {
        return DC_ID;
    }

    /**
     * 电子眼纬度
     */
    public double getDC_LAT() {
        return DC_LAT;
    }

    /**
     * 电子眼经度
     */
    public double getDC_LNG() {
        return DC_LNG;
    }

    /**
     * 电子眼类型
     */
    public int getDC_TYPE() {
        return DC_TYPE;
    }

    /**
     * ID
     */
    public int getUC_ID() {
        return UC_ID;
    }

    /**
     * 电子眼限速值
     */
    public int getUC_LIMIT_SPEED() {
        return UC_LIMIT_SPEED;
    }

    /**
     * 用户手工修改标志:未修改 = 0<br>
     * 用户手工排除固定电子眼 = 1<br>
     * 用户手工删除动态电子眼 = 2<br>
     * 用户手工修改电子眼 = 3<br>
     * 用户手工新增电子眼 = 4<br>
     */
    public int getUC_MOD_TYPE() {
        return UC_MOD_TYPE;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setDC_COURSE(int dC_COURSE) {
        DC_COURSE = dC_COURSE;
    }

    public void setDC_ID(int dC_ID) {
        DC_ID = dC_ID;
    }

    public void setDC_LAT(double dC_LAT) {
        DC_LAT = dC_LAT;
    }

    public void setDC_LNG(double dC_LNG) {
        DC_LNG = dC_LNG;
    }

    public void setDC_TYPE(int dC_TYPE) {
        DC_TYPE = dC_TYPE;
    }

    public void setUC_ID(int uC_ID) {
        UC_ID = uC_ID;
    }

    public void setUC_LIMIT_SPEED(int uC_LIMIT_SPEED) {
        UC_LIMIT_SPEED = uC_LIMIT_SPEED;
    }

    public void setUC_MOD_TYPE(int uC_MOD_TYPE) {
        UC_MOD_TYPE = uC_MOD_TYPE;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }
}
