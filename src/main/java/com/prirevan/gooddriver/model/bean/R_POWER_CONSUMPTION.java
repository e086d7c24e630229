/*
 * Serializable holder of nine values, each with a getter and a setter that stores the argument as
 * given without checks. Numeric fields start at 0 and M starts at null, and the public constants
 * name the status and system codes.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class R_POWER_CONSUMPTION implements Serializable {
    public static final int STATUS_BATTERY_DISCHARGE = 0; //	   –battery status [ 0 放电 ]
    public static final int STATUS_BATTERY_CHARGE = 1; //	   –battery status [ 1 充电 ]
    /**
     * SYSTEM_ANDROID shares the value 0 with STATUS_BATTERY_DISCHARGE, so the two cannot be told
     * apart by value alone.
     */
    public static final int SYSTEM_ANDROID = 0;

    /**
     * Starts at 0, the value of STATUS_BATTERY_DISCHARGE, so an object whose status is never set
     * reads as discharging.
     */
    private int S = 0; //	*	   –battery status  {1 charge, 0 discharge}
    private String M = null;
    private long L = 0; // 请求时延时间(单位秒)
    private long D = 0; //未休眠时长(单位秒)
    private long T = 0; //休眠时间戳(当前时间-Duration)
    private int ST = 0; //状态释放时上传
    private int ET = 0; //状态唤醒时上传
    private int C = 0; //对应客户端的休眠次数
    private long CT = 0;

    public int getC() {
        return C;
    }

    public long getCT() {
        return CT;
    }

    public long getD() {
        return D;
    }

    public int getET() {
        return ET;
    }

    public long getL() {
        return L;
    }

    public String getM() {
        return M;
    }

    public int getS() {
        return S;
    }

    public int getST() {
        return ST;
    }

    public long getT() {
        return T;
    }

    public void setC(int count) {
        this.C = count;
    }

    public void setCT(long createTime) {
        this.CT = createTime;
    }

    public void setD(long duration) {
        this.D = duration;
    }

    public void setET(int endState) {
        this.ET = endState;
    }

    public void setL(long latency) {
        this.L = latency;
    }

    public void setM(String message) {
        this.M = message;
    }

    /**
     * Accepts any int. Nothing limits it to the two STATUS_ constants.
     */
    public void setS(int status) {
        this.S = status;
    }

    public void setST(int startState) {
        this.ST = startState;
    }

    public void setT(long time) {
        this.T = time;
    }
}
