/*
 * Describes one saved route comparison: the owning user and vehicle IDs, a note, added and
 * last-edited times, a state flag, and the list of route entries it contains. A new instance
 * starts in the normal state (1); state 0 marks it deleted. The entry list starts null, and its
 * getter and setter hand the same list object in and out.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 路程比较-比较收藏表
 */
public class ROUTE_COMPARE_FAVORITE implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 路程比较收藏状态已被删除 */
    public static final int RCF_STATE_DELETE = 0;
    /** 路程比较收藏状态正常 */
    public static final int RCF_STATE_NORMAL = 1;

    private int RCF_ID = 0;// 路程对比收藏ID
    private int U_ID = 0;// 用户ID
    private int UV_ID = 0;// 车辆ID
    private Date RCF_ADD_TIME = null;// 添加时间
    private Date RCF_LAST_TIME = null;// 最后编辑时间
    private String RCF_NOTE = null;// 名称
    /**
     * Defaults to RCF_STATE_NORMAL, so a new favorite counts as normal without a setter call; only
     * 0 and 1 are named.
     */
    private int RCF_STATE = RCF_STATE_NORMAL;// 状态(0:已删除;1:正常)

    /**
     * Stays null until set, so callers must check for null before iterating; each entry carries
     * this favorite's RCF_ID.
     */
    private ArrayList<ROUTE_COMPARE_FAVORITE_DATA> ROUTE_COMPARE_FAVORITE_DATAs = null;

    public Date getRCF_ADD_TIME() {
        return RCF_ADD_TIME;
    }

    public int getRCF_ID() {
        return RCF_ID;
    }

    public Date getRCF_LAST_TIME() {
        return RCF_LAST_TIME;
    }

    public String getRCF_NOTE() {
        return RCF_NOTE;
    }

    public int getRCF_STATE() {
        return RCF_STATE;
    }

    public ArrayList<ROUTE_COMPARE_FAVORITE_DATA> getROUTE_COMPARE_FAVORITE_DATAs() {
        return ROUTE_COMPARE_FAVORITE_DATAs;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setRCF_ADD_TIME(Date rCF_ADD_TIME) {
        this.RCF_ADD_TIME = rCF_ADD_TIME;
    }

    public void setRCF_ID(int rCF_ID) {
        this.RCF_ID = rCF_ID;
    }

    public void setRCF_LAST_TIME(Date rCF_LAST_TIME) {
        this.RCF_LAST_TIME = rCF_LAST_TIME;
    }

    public void setRCF_NOTE(String rCF_NOTE) {
        this.RCF_NOTE = rCF_NOTE;
    }

    public void setRCF_STATE(int rCF_STATE) {
        this.RCF_STATE = rCF_STATE;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through this
     * favorite too.
     */
    public void setROUTE_COMPARE_FAVORITE_DATAs(ArrayList<ROUTE_COMPARE_FAVORITE_DATA> rOUTE_COMPARE_FAVORITE_DATAs) {
        ROUTE_COMPARE_FAVORITE_DATAs = rOUTE_COMPARE_FAVORITE_DATAs;
    }

    public void setUV_ID(int uV_ID) {
        this.UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID) {
        this.U_ID = u_ID;
    }
}
