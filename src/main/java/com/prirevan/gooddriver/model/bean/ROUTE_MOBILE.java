package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A place on a route where the phone was used: Baidu coordinates and how a call was answered.
 */
public class ROUTE_MOBILE implements Serializable {
    private static final long serialVersionUID = 1L;

    private long R_ID;
    private double BAIDU_LAT;
    private double BAIDU_LNG;
    private int RU_ANSWER_MODE;
    private Date RU_TIME;

    public long getR_ID() {
        return R_ID;
    }

    public void setR_ID(long R_ID) {
        this.R_ID = R_ID;
    }

    public double getBAIDU_LAT() {
        return BAIDU_LAT;
    }

    public void setBAIDU_LAT(double BAIDU_LAT) {
        this.BAIDU_LAT = BAIDU_LAT;
    }

    public double getBAIDU_LNG() {
        return BAIDU_LNG;
    }

    public void setBAIDU_LNG(double BAIDU_LNG) {
        this.BAIDU_LNG = BAIDU_LNG;
    }

    public int getRU_ANSWER_MODE() {
        return RU_ANSWER_MODE;
    }

    public void setRU_ANSWER_MODE(int RU_ANSWER_MODE) {
        this.RU_ANSWER_MODE = RU_ANSWER_MODE;
    }

    public Date getRU_TIME() {
        return RU_TIME;
    }

    public void setRU_TIME(Date RU_TIME) {
        this.RU_TIME = RU_TIME;
    }
}
