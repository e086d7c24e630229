/*
 * Holds one trip index record: trip and UV ids, start and end date and time strings, a status,
 * analyse status and file path for each of the OBD, GPS and MPU sources, a route status, and extra
 * fields the client fills in for display. Every accessor only stores or returns a field, with no
 * parsing, checking or derived values. Selection, deletion and a third marker are not fields at
 * all. They are flag values kept in the Bean base class and are read and written only through
 * addFlags, clearFlags and containFlags.
 */
package com.prirevan.gooddriver.localwifi.bean;

import com.prirevan.gooddriver.model.bean.Bean;

import java.io.Serializable;
import java.util.Date;

public class LocalWifiIndex extends Bean implements Serializable
{
    /**
     * Both ids start at 0 until a setter runs. Nothing here checks that a trip id was ever set.
     */
    private int routeId = 0; //LR_ID  routeId行程ID
    private int uvId = 0; //UV_ID

    /**
     * Dates and times are kept as separate strings exactly as given, so their format is whatever
     * the caller supplies and nothing here compares or parses them.
     */
    private String indexDate = null; //LWI_INDEX_DATE
    private String indexEndDate = null; //LWI_INDEX_END_DATE
    private String indexTime = null; //LWI_INDEX_TIME
    private String indexEndTime = null; //LWI_INDEX_END_TIME

    /**
     * Unlike the string times, this is a Date. The setter stores the reference it is given and the
     * getter returns that same object, so changing it through either side changes this record.
     */
    private Date realTime = null; //LWI_REAL_TIME

    /**
     * Each source has three values: a status, an analyse status and a path. All the int statuses
     * start at 0.
     */
    private int obdStatus = 0; //LWI_OBD_STATUS
    private int gpsStatus = 0; //LWI_GPS_STATUS
    private int mpuStatus = 0; //LWI_MPU_STATUS

    private int obdAnalyseStatus = 0; //LWI_OBD_ANALYSE_STATUS
    private int gpsAnalyseStatus = 0; //LWI_GPS_ANALYSE_STATUS
    private int mpuAnalyseStatus = 0; //LWI_MPU_ANALYSE_STATUS

    private String obdPath = null; //LWI_OBD_PATH
    private String gpsPath = null; //LWI_GPS_PATH
    private String mpuPath = null; //LWI_MPU_PATH

    /**
     * Starts at -1, unlike the other statuses, so a record whose route status was never set can be
     * told apart from one set to 0.
     */
    private int routeStatus = -1; //LWI_ROUTE_STATUS

    //客户端用数据
    private Date startTime = null;
    private Date endTime = null;
    /**
     * The adjust and show strings are never derived from the index fields here. Callers must set
     * them, or they stay null.
     */
    private String adjustStartTime = null;
    private String adjustEndTime = null;
    private String showStartTime = null;
    private String showEndTime = null;
    private long routeTime = 0;//实际时间长

    public String getAdjustEndTime() {
        return adjustEndTime;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setRouteTime(long routeTime) {
        this.routeTime = routeTime;
    }

    public void setAdjustEndTime(String adjustEndTime) {
        this.adjustEndTime = adjustEndTime;
    }

    public void setRealTime(Date realTime) {
        this.realTime = realTime;
    }

    /**
     * Uses flag value 2. Selection uses 1 and deletion uses 4, so each marker has its own value
     * and can be set or cleared on its own.
     */
    public void setFlagTwo(boolean isSel) {
        if (isSel) {
            addFlags(2);
        } else {
            clearFlags(2);
        }
    }

    public String getAdjustStartTime() {
        return adjustStartTime;
    }

    public void setGpsAnalyseStatus(int gpsAnalyseStatus) {
        this.gpsAnalyseStatus = gpsAnalyseStatus;
    }

    public void setAdjustStartTime(String adjustStartTime) {
        this.adjustStartTime = adjustStartTime;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setGpsStatus(int gpsStatus) {
        this.gpsStatus = gpsStatus;
    }

    public void setGpsPath(String gpsPath) {
        this.gpsPath = gpsPath;
    }

    public int getGpsAnalyseStatus() {
        return gpsAnalyseStatus;
    }

    public void setMpuAnalyseStatus(int mpuAnalyseStatus) {
        this.mpuAnalyseStatus = mpuAnalyseStatus;
    }

    public void setIndexDate(String indexDate) {
        this.indexDate = indexDate;
    }

    public String getGpsPath() {
        return gpsPath;
    }

    public void setMpuStatus(int mpuStatus) {
        this.mpuStatus = mpuStatus;
    }

    public void setIndexEndDate(String indexEndDate) {
        this.indexEndDate = indexEndDate;
    }

    public int getGpsStatus() {
        return gpsStatus;
    }

    public void setObdAnalyseStatus(int obdAnalyseStatus) {
        this.obdAnalyseStatus = obdAnalyseStatus;
    }

    public void setIndexEndTime(String indexEndTime) {
        this.indexEndTime = indexEndTime;
    }

    public String getIndexDate() {
        return indexDate;
    }

    public void setObdStatus(int obdStatus) {
        this.obdStatus = obdStatus;
    }

    public void setIndexTime(String indexTime) {
        this.indexTime = indexTime;
    }

    /**
     * The accessor name differs from the uvId field and from the other getters. Callers use
     * getUV_ID and setUV_ID as written.
     */
    public int getUV_ID() {
        return uvId;
    }

    public String getIndexEndDate() {
        return indexEndDate;
    }

    public void setMpuPath(String mpuPath) {
        this.mpuPath = mpuPath;
    }

    public void setRouteStatus(int routeStatus) {
        this.routeStatus = routeStatus;
    }

    public String getIndexEndTime() {
        return indexEndTime;
    }

    public void setObdPath(String obdPath) {
        this.obdPath = obdPath;
    }

    /**
     * Reads flag 1, the one setSelected adds and clears.
     */
    public boolean isSelected() {
        return containFlags(1);
    }

    public String getIndexTime() {
        return indexTime;
    }

    public void setShowEndTime(String showEndTime) {
        this.showEndTime = showEndTime;
    }

    public int getMpuAnalyseStatus() {
        return mpuAnalyseStatus;
    }

    public void setShowStartTime(String showStartTime) {
        this.showStartTime = showStartTime;
    }

    public String getMpuPath() {
        return mpuPath;
    }

    public int getMpuStatus() {
        return mpuStatus;
    }

    public int getObdAnalyseStatus() {
        return obdAnalyseStatus;
    }

    public String getObdPath() {
        return obdPath;
    }

    public int getObdStatus() {
        return obdStatus;
    }

    public Date getRealTime() {
        return realTime;
    }

    public int getRouteStatus() {
        return routeStatus;
    }

    public long getRouteTime() {
        return routeTime;
    }

    /**
     * true adds flag 1 and false clears it. isSelected reads the result back.
     */
    public void setSelected(boolean isSel) {
        if (isSel) {
            addFlags(1);
        } else {
            clearFlags(1);
        }
    }

    public void setUV_ID(int uvId) {
        this.uvId = uvId;
    }

    public String getShowEndTime() {
        return showEndTime;
    }

    /**
     * Stored fields are labelled with their column names and client fields with their field names.
     * String values are wrapped in single quotes, so a null shows as 'null'. For example, routeId
     * 5 with nothing else set starts "LOCAL_WIFI_INDEX{LR_ID=5, UV_ID=0, LWI_INDEX_DATE='null'".
     */
    @Override
    public String toString() {
        return "LOCAL_WIFI_INDEX{" +
                "LR_ID=" + routeId +
                ", UV_ID=" + uvId +
                ", LWI_INDEX_DATE='" + indexDate + '\'' +
                ", LWI_INDEX_END_DATE='" + indexEndDate + '\'' +
                ", LWI_INDEX_TIME='" + indexTime + '\'' +
                ", LWI_INDEX_END_TIME='" + indexEndTime + '\'' +
                ", LWI_REAL_TIME=" + realTime +
                ", LWI_OBD_STATUS=" + obdStatus +
                ", LWI_GPS_STATUS=" + gpsStatus +
                ", LWI_MPU_STATUS=" + mpuStatus +
                ", LWI_OBD_ANALYSE_STATUS=" + obdAnalyseStatus +
                ", LWI_GPS_ANALYSE_STATUS=" + gpsAnalyseStatus +
                ", LWI_MPU_ANALYSE_STATUS=" + mpuAnalyseStatus +
                ", LWI_OBD_PATH='" + obdPath + '\'' +
                ", LWI_GPS_PATH='" + gpsPath + '\'' +
                ", LWI_MPU_PATH='" + mpuPath + '\'' +
                ", LWI_ROUTE_STATUS=" + routeStatus +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", adjustStartTime='" + adjustStartTime + '\'' +
                ", adjustEndTime='" + adjustEndTime + '\'' +
                ", showStartTime='" + showStartTime + '\'' +
                ", showEndTime='" + showEndTime + '\'' +
                ", routeTime=" + routeTime +
                '}';
    }

    public String getShowStartTime() {
        return showStartTime;
    }

    /**
     * Reads flag 2, the one setFlagTwo adds and clears.
     */
    public boolean isFlagTwo() {
        return containFlags(2);
    }

    // Names the box trip list and the transfer use for the same columns.
    /** Flag 4: the trip was removed from the box list. */
    public boolean isDeleted() { return containFlags(4); }

    /**
     * Writes flag 4, which isDeleted reads. false clears the flag and leaves flags 1 and 2 alone.
     */
    public void setDeleted(boolean deleted) {
        if (deleted) {
            addFlags(4);
        } else {
            clearFlags(4);
        }
    }
}
