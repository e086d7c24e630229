/*
 * Holds one change to a member card's points: its ID, when and where it happened, who did it, the
 * signed change amount and the balance after it. Each instance field has a plain getter and
 * setter. Only getType computes anything, and it classifies the record from the sign of
 * MACH_CHANGE_POINTS.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

// 服务卡积分历史记录
public class SERVICE_CARD_INTEGRAL_HISTORY implements Serializable {
    /**
     * Codes that getType returns. They are derived from the points amount and not stored, so
     * setting MACH_CHANGE_TYPE_NAME has no effect on them.
     */
    public final static int TYPE_ADD = 1;
    public final static int TYPE_DEDUCTION = -1;
    public final static String ADD = "获赠";
    public final static String DEDUCTION = "抵扣";

    private long MACH_ID = 0; // ID
    private Date MACH_OPERATE_TIME = null; //操作时间
    private String SP_NAME = null;//操作点
    private String OPERATOR_NAME = null; //  操作员
    /**
     * Signed amount. getType treats any value above zero as an addition and every other value as a
     * deduction.
     */
    private float MACH_CHANGE_POINTS = 0; // 积分变更数量
    private float MACH_NEW_ACCOUNT_POINTS = 0; // 新余额
    private long MC_ID = 0; //会员卡ID
    private String MACH_CHANGE_TYPE_NAME = null; // 变更类型

    public float getMACH_CHANGE_POINTS() {
        return MACH_CHANGE_POINTS;
    }

    public String getMACH_CHANGE_TYPE_NAME() {
        return MACH_CHANGE_TYPE_NAME;
    }

    public long getMACH_ID() {
        return MACH_ID;
    }

    public float getMACH_NEW_ACCOUNT_POINTS() {
        return MACH_NEW_ACCOUNT_POINTS;
    }

    public Date getMACH_OPERATE_TIME() {
        return MACH_OPERATE_TIME;
    }

    public long getMC_ID() {
        return MC_ID;
    }

    public String getOPERATOR_NAME() {
        return OPERATOR_NAME;
    }

    public String getSP_NAME() {
        return SP_NAME;
    }

    /**
     * Zero falls into the deduction branch: 5.0 gives TYPE_ADD (1), while 0 and -3.0 both give
     * TYPE_DEDUCTION (-1).
     */
    public int getType() {
        return MACH_CHANGE_POINTS > 0 ? TYPE_ADD : TYPE_DEDUCTION;
    }

    public void setMACH_CHANGE_POINTS(float mACH_CHANGE_POINTS) {
        MACH_CHANGE_POINTS = mACH_CHANGE_POINTS;
    }

    public void setMACH_CHANGE_TYPE_NAME(String mACH_CHANGE_TYPE_NAME) {
        MACH_CHANGE_TYPE_NAME = mACH_CHANGE_TYPE_NAME;
    }

    public void setMACH_ID(long mACH_ID) {
        MACH_ID = mACH_ID;
    }

    public void setMACH_NEW_ACCOUNT_POINTS(float mACH_NEW_ACCOUNT_POINTS) {
        MACH_NEW_ACCOUNT_POINTS = mACH_NEW_ACCOUNT_POINTS;
    }

    /**
     * Stores the caller's Date object itself, so a later change to that Date also changes this
     * record.
     */
    public void setMACH_OPERATE_TIME(Date mACH_OPERATE_TIME) {
        MACH_OPERATE_TIME = mACH_OPERATE_TIME;
    }

    public void setMC_ID(long mC_ID) {
        MC_ID = mC_ID;
    }

    public void setOPERATOR_NAME(String oPERATOR_NAME) {
        OPERATOR_NAME = oPERATOR_NAME;
    }

    public void setSP_NAME(String sP_NAME) {
        SP_NAME = sP_NAME;
    }
}
