package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * The track of one route for the track map: start and end (time, address, Baidu coordinates) and
 * the points between as "lat,lng;lat,lng" Baidu coordinates.
 */
public class ROUTE_TRACK_LINE implements Serializable {
    private static final long serialVersionUID = 1L;

    private long R_ID;
    private Date R_START_TIME;
    private Date R_END_TIME;
    private String R_START_ADDRESS;
    private String R_END_ADDRESS;
    private double R_START_BAIDU_LAT;
    private double R_START_BAIDU_LNG;
    private double R_END_BAIDU_LAT;
    private double R_END_BAIDU_LNG;
    private String R_LINE;

    public long getR_ID() {
        return R_ID;
    }

    public void setR_ID(long R_ID) {
        this.R_ID = R_ID;
    }

    public Date getR_START_TIME() {
        return R_START_TIME;
    }

    public void setR_START_TIME(Date R_START_TIME) {
        this.R_START_TIME = R_START_TIME;
    }

    public Date getR_END_TIME() {
        return R_END_TIME;
    }

    public void setR_END_TIME(Date R_END_TIME) {
        this.R_END_TIME = R_END_TIME;
    }

    public String getR_START_ADDRESS() {
        return R_START_ADDRESS;
    }

    public void setR_START_ADDRESS(String R_START_ADDRESS) {
        this.R_START_ADDRESS = R_START_ADDRESS;
    }

    public String getR_END_ADDRESS() {
        return R_END_ADDRESS;
    }

    public void setR_END_ADDRESS(String R_END_ADDRESS) {
        this.R_END_ADDRESS = R_END_ADDRESS;
    }

    public double getR_START_BAIDU_LAT() {
        return R_START_BAIDU_LAT;
    }

    public void setR_START_BAIDU_LAT(double R_START_BAIDU_LAT) {
        this.R_START_BAIDU_LAT = R_START_BAIDU_LAT;
    }

    public double getR_START_BAIDU_LNG() {
        return R_START_BAIDU_LNG;
    }

    public void setR_START_BAIDU_LNG(double R_START_BAIDU_LNG) {
        this.R_START_BAIDU_LNG = R_START_BAIDU_LNG;
    }

    public double getR_END_BAIDU_LAT() {
        return R_END_BAIDU_LAT;
    }

    public void setR_END_BAIDU_LAT(double R_END_BAIDU_LAT) {
        this.R_END_BAIDU_LAT = R_END_BAIDU_LAT;
    }

    public double getR_END_BAIDU_LNG() {
        return R_END_BAIDU_LNG;
    }

    public void setR_END_BAIDU_LNG(double R_END_BAIDU_LNG) {
        this.R_END_BAIDU_LNG = R_END_BAIDU_LNG;
    }

    public String getR_LINE() {
        return R_LINE;
    }

    public void setR_LINE(String R_LINE) {
        this.R_LINE = R_LINE;
    }
}
