/*
 * Pairs a route's ID and start time with two stored data strings, one for water temperature and
 * one for engine speed. The strings are kept as given and never parsed here; all fields start at 0
 * or null.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 路程检测数据表
 */
public class ROUTE_DETECT_DATA {

    // 路程表主键
    private long R_ID = 0;
    // 路程开始时间
    private Date R_START_TIME = null;

    // 水温数据
    private String RVP_ECT_LINE = null;
    // 转速数据
    private String RVP_RPM_LINE = null;

    public String getRVP_ECT_LINE() {
        return RVP_ECT_LINE;
    }

    public String getRVP_RPM_LINE() {
        return RVP_RPM_LINE;
    }

    public long getR_ID() {
        return R_ID;
    }

    public Date getR_START_TIME() {
        return R_START_TIME;
    }

    public void setRVP_ECT_LINE(String rVP_ECT_LINE) {
        this.RVP_ECT_LINE = rVP_ECT_LINE;
    }

    public void setRVP_RPM_LINE(String rVP_RPM_LINE) {
        this.RVP_RPM_LINE = rVP_RPM_LINE;
    }

    public void setR_ID(long r_id) {
        this.R_ID = r_id;
    }

    public void setR_START_TIME(Date r_start_time) {
        this.R_START_TIME = r_start_time;
    }

}
