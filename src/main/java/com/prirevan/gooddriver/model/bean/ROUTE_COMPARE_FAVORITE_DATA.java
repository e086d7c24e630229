/*
 * One route entry inside a saved comparison: RCF_ID links it to the owning ROUTE_COMPARE_FAVORITE,
 * RCFD_ID identifies the entry, and R_ID with the start and end times and addresses describes the
 * route. Accessors only, with no checks; IDs default to 0 and the references to null.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 路程比较-比较收藏列表数据表
 */
public class ROUTE_COMPARE_FAVORITE_DATA implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Must equal the owning favorite's RCF_ID for the entry to belong to it.
     */
    private int RCF_ID = 0;// 路程对比收藏ID

    private int RCFD_ID = 0;// 路程对比收藏数据ID
    /**
     * A long like ROUTE_COMPARE.R_ID, while both favorite IDs are int, so it can match
     * ROUTE_COMPARE.getR_ID() directly.
     */
    private long R_ID = 0;// 路程ID
    private Date R_START_TIME = null;// 路程出发时间
    private Date R_END_TIME = null;// 路程结束时间
    private String R_START_ADDRESS = null;// 路程出发地址
    private String R_END_ADDRESS = null;// 路程结束地址

    public int getRCFD_ID() {
        return RCFD_ID;
    }

    public int getRCF_ID() {
        return RCF_ID;
    }

    public String getR_END_ADDRESS() {
        return R_END_ADDRESS;
    }

    public Date getR_END_TIME() {
        return R_END_TIME;
    }

    public long getR_ID() {
        return R_ID;
    }

    public String getR_START_ADDRESS() {
        return R_START_ADDRESS;
    }

    public Date getR_START_TIME() {
        return R_START_TIME;
    }

    public void setRCFD_ID(int rCFD_ID) {
        this.RCFD_ID = rCFD_ID;
    }

    public void setRCF_ID(int rCF_ID) {
        this.RCF_ID = rCF_ID;
    }

    public void setR_END_ADDRESS(String R_END_ADDRESS) {
        this.R_END_ADDRESS = R_END_ADDRESS;
    }

    public void setR_END_TIME(Date r_END_TIME) {
        R_END_TIME = r_END_TIME;
    }

    public void setR_ID(long r_ID) {
        this.R_ID = r_ID;
    }

    public void setR_START_ADDRESS(String R_START_ADDRESS) {
        this.R_START_ADDRESS = R_START_ADDRESS;
    }

    public void setR_START_TIME(Date r_START_TIME) {
        R_START_TIME = r_START_TIME;
    }
}
