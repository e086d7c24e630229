/*
 * Describes the favourable part of an activity: how it is received, its fee, its limits, its time
 * window and counters, and the member's receipt records and coupon records as lists. Two derived
 * methods read the lists: getCouponCount returns the number of coupon records, and isSignup
 * reports whether the receipt count has reached AF_RECEIVE_LIMIT_TIMES. Both lists default to null
 * and are returned and stored by reference, so a caller's changes to a returned list show up in
 * later calls.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("serial")
public class ACTIVITY_FAVOURABLE extends Bean implements Serializable {

    /**
     * Values for AF_RECEIVE_TYPE, where -1 sits outside the 1 to 4 range of the receiving modes;
     * the field itself is never checked against this set.
     */
    public static final int AF_RECEIVE_TYPE_NONE = -1;
    public static final int AF_RECEIVE_TYPE_FREE = 1;
    /**
     * 以积分来兑换
     */
    public static final int AF_RECEIVE_TYPE_INTEGRAL = 2;
    /**
     * 以现金形式兑换
     */
    public static final int AF_RECEIVE_TYPE_MONEY = 3;
    /**
     * 以上两种均可
     */
    public static final int AF_RECEIVE_TYPE_ALL = 4;

    /**
     * Values for AF_FAVORABLE_TYPE, whose default of 1 equals AF_FAVORABLE_TYPE_OPEN.
     */
    @SuppressWarnings("unused")
    public static final int AF_FAVORABLE_TYPE_CLOSE = 0;
    @SuppressWarnings("unused")
    public static final int AF_FAVORABLE_TYPE_OPEN = 1;

    private long AB_ID = 0;
    private long AF_ID = 0;
    private int AF_FAVORABLE_TYPE = 1;
    /**
     * Defaults to 1, the same value as AF_RECEIVE_TYPE_FREE, until a setter or deserializer
     * changes it.
     */
    private int AF_RECEIVE_TYPE = 1;
    private float AF_FEE = 0;
    private int AF_RECEIVE_LIMIT_TIMES = 0;
    private Date AF_START_TIME = null;
    private Date AF_END_TIME = null;
    private int AF_RECEIVE_NUM = 0;
    private int AF_MAX_NUM = 0;
    private int AF_MONEY = 0;
    private ArrayList<ACTIVITY_COUPON_RECEIVE> ACTIVITY_COUPON_RECEIVEs = null;
    private ArrayList<COUPON_RECORD> COUPON_RECORDs = null;

    public long getAB_ID() {
        return AB_ID;
    }

    public ArrayList<ACTIVITY_COUPON_RECEIVE> getACTIVITY_COUPON_RECEIVEs() {
        return ACTIVITY_COUPON_RECEIVEs;
    }

    public Date getAF_END_TIME() {
        return AF_END_TIME;
    }

    public int getAF_FAVORABLE_TYPE() {
        return AF_FAVORABLE_TYPE;
    }

    public float getAF_FEE() {
        return AF_FEE;
    }

    public long getAF_ID() {
        return AF_ID;
    }

    public int getAF_MAX_NUM() {
        return AF_MAX_NUM;
    }

    public int getAF_MONEY() {
        return AF_MONEY;
    }

    public int getAF_RECEIVE_LIMIT_TIMES() {
        return AF_RECEIVE_LIMIT_TIMES;
    }

    public int getAF_RECEIVE_NUM() {
        return AF_RECEIVE_NUM;
    }

    public int getAF_RECEIVE_TYPE() {
        return AF_RECEIVE_TYPE;
    }

    public Date getAF_START_TIME() {
        return AF_START_TIME;
    }

    public ArrayList<COUPON_RECORD> getCOUPON_RECORDs() {
        return COUPON_RECORDs;
    }

    /**
     * Treats a null list as empty, so the count is 0 both before COUPON_RECORDs is set and after
     * it is set to an empty list.
     */
    public int getCouponCount() {
        return COUPON_RECORDs == null ? 0 : COUPON_RECORDs.size();
    }

    /**
     * True once the receipt list holds at least AF_RECEIVE_LIMIT_TIMES entries: with a limit of 2,
     * two receipts give true and one gives false. A null list always gives false, but an empty
     * list with the default limit of 0 gives true, since 0 >= 0.
     */
    public boolean isSignup() {
        return ACTIVITY_COUPON_RECEIVEs != null && ACTIVITY_COUPON_RECEIVEs.size() >= AF_RECEIVE_LIMIT_TIMES;
    }

    public void setAB_ID(long aB_ID) {
        AB_ID = aB_ID;
    }

    public void setACTIVITY_COUPON_RECEIVEs(ArrayList<ACTIVITY_COUPON_RECEIVE> aCTIVITY_COUPON_RECEIVEs) {
        ACTIVITY_COUPON_RECEIVEs = aCTIVITY_COUPON_RECEIVEs;
    }

    public void setAF_END_TIME(Date aF_END_TIME) {
        AF_END_TIME = aF_END_TIME;
    }

    public void setAF_FAVORABLE_TYPE(int aF_FAVORABLE_TYPE) {
        AF_FAVORABLE_TYPE = aF_FAVORABLE_TYPE;
    }

    public void setAF_FEE(float aF_FEE) {
        AF_FEE = aF_FEE;
    }

    public void setAF_ID(long aF_ID) {
        AF_ID = aF_ID;
    }

    public void setAF_MAX_NUM(int aF_MAX_NUM) {
        AF_MAX_NUM = aF_MAX_NUM;
    }

    public void setAF_MONEY(int aF_MONEY) {
        AF_MONEY = aF_MONEY;
    }

    public void setAF_RECEIVE_LIMIT_TIMES(int aF_RECEIVE_LIMIT_TIMES) {
        AF_RECEIVE_LIMIT_TIMES = aF_RECEIVE_LIMIT_TIMES;
    }

    public void setAF_RECEIVE_NUM(int aF_RECEIVE_NUM) {
        AF_RECEIVE_NUM = aF_RECEIVE_NUM;
    }

    public void setAF_RECEIVE_TYPE(int aF_RECEIVE_TYPE) {
        AF_RECEIVE_TYPE = aF_RECEIVE_TYPE;
    }

    public void setAF_START_TIME(Date aF_START_TIME) {
        AF_START_TIME = aF_START_TIME;
    }

    public void setCOUPON_RECORDs(ArrayList<COUPON_RECORD> cOUPON_RECORDs) {
        COUPON_RECORDs = cOUPON_RECORDs;
    }

}
