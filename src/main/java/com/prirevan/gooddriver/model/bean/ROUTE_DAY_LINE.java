/*
 * Carries one route's encoded track string together with its start and end addresses, start and
 * end map coordinates and start and end times, all set and read through plain accessors. Unlike
 * the comparison beans it is not Serializable. Coordinates default to 0.0, which cannot be told
 * apart from a real zero latitude or longitude, and the strings and dates default to null.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.Date;

/**
 * 路程信息表
 */
public class ROUTE_DAY_LINE {

    private long R_ID = 0;// 主键ID

    /**
     * Kept exactly as given; this class does no encoding or decoding of the track data.
     */
    private String R_LINE = null;// 历史轨迹编码数据
    private String R_START_ADDRESS = null;// 起始地址
    private String R_END_ADDRESS = null;// 结束地址
    /**
     * End point of the route, as latitude and longitude in Baidu map coordinates per the field
     * comments; the start point below uses the same system.
     */
    private double R_END_BAIDU_LAT = 0d;// 结束地址-百度地图纬度
    private double R_END_BAIDU_LNG = 0d;// 结束地址-百度地图经度
    private double R_START_BAIDU_LAT = 0d;// 起始地址-百度地图纬度
    private double R_START_BAIDU_LNG = 0d;// 起始地址-百度地图经度
    /**
     * Null until set, with no check that the start comes before R_END_TIME.
     */
    private Date R_START_TIME = null;// 起始时间
    private Date R_END_TIME = null;// 结束时间

    public String getR_END_ADDRESS() {
        return R_END_ADDRESS;
    }

    public double getR_END_BAIDU_LAT() {
        return R_END_BAIDU_LAT;
    }

    public double getR_END_BAIDU_LNG() {
        return R_END_BAIDU_LNG;
    }

    public Date getR_END_TIME() {
        return R_END_TIME;
    }

    public long getR_ID() {
        return R_ID;
    }

    public String getR_LINE() {
        return R_LINE;
    }

    public String getR_START_ADDRESS() {
        return R_START_ADDRESS;
    }

    public double getR_START_BAIDU_LAT() {
        return R_START_BAIDU_LAT;
    }

    public double getR_START_BAIDU_LNG() {
        return R_START_BAIDU_LNG;
    }

    public Date getR_START_TIME() {
        return R_START_TIME;
    }

    public void setR_END_ADDRESS(String r_end_address) {
        R_END_ADDRESS = r_end_address;
    }

    public void setR_END_BAIDU_LAT(double r_end_baidu_lat) {
        R_END_BAIDU_LAT = r_end_baidu_lat;
    }

    public void setR_END_BAIDU_LNG(double r_end_baidu_lng) {
        R_END_BAIDU_LNG = r_end_baidu_lng;
    }

    public void setR_END_TIME(Date r_end_time) {
        R_END_TIME = r_end_time;
    }

    public void setR_ID(long r_id) {
        R_ID = r_id;
    }

    public void setR_LINE(String r_line) {
        R_LINE = r_line;
    }

    public void setR_START_ADDRESS(String r_start_address) {
        R_START_ADDRESS = r_start_address;
    }

    public void setR_START_BAIDU_LAT(double r_start_baidu_lat) {
        R_START_BAIDU_LAT = r_start_baidu_lat;
    }

    public void setR_START_BAIDU_LNG(double r_start_baidu_lng) {
        R_START_BAIDU_LNG = r_start_baidu_lng;
    }

    public void setR_START_TIME(Date r_start_time) {
        R_START_TIME = r_start_time;
    }
}
