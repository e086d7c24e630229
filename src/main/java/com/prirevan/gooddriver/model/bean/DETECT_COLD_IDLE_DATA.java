/*
 * Carries one cold-idle detection data set: a start time plus four sample lists named time, tp,
 * rpm and waterTemper. The setters store the caller's list references directly, so later changes
 * to a passed list show through the getters.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;
import java.util.Date;

public class DETECT_COLD_IDLE_DATA extends Bean {

    private Date RVP_START_TIME;
    private ArrayList<Integer> time;
    /**
     * tp holds Float values while the other three lists hold Integer, so readers cannot assume one
     * element type across the series.
     */
    private ArrayList<Float> tp;
    private ArrayList<Integer> rpm;
    private ArrayList<Integer> waterTemper;

    /**
     * The lists start as null rather than empty, so callers must null-check them before iterating.
     */
    public DETECT_COLD_IDLE_DATA() {
        this.RVP_START_TIME = null;
        this.time = null;
        this.tp = null;
        this.rpm = null;
        this.waterTemper = null;
    }

    public Date getRVP_START_TIME() {
        return RVP_START_TIME;
    }

    public ArrayList<Integer> getRpm() {
        return rpm;
    }

    public ArrayList<Integer> getTime() {
        return time;
    }

    public ArrayList<Float> getTp() {
        return tp;
    }

    public ArrayList<Integer> getWaterTemper() {
        return waterTemper;
    }

    public void setRVP_START_TIME(Date RVP_START_TIME) {
        this.RVP_START_TIME = RVP_START_TIME;
    }

    public void setRpm(ArrayList<Integer> rpm) {
        this.rpm = rpm;
    }

    public void setTime(ArrayList<Integer> time) {
        this.time = time;
    }

    public void setTp(ArrayList<Float> tp) {
        this.tp = tp;
    }

    public void setWaterTemper(ArrayList<Integer> waterTemper) {
        this.waterTemper = waterTemper;
    }
}
