/*
 * Holds the member-activity details of an activity: its cost, participant limit, location, signup
 * and event date ranges, signup count and the current member's signup record. isSignup reads that
 * record, and setSignup(true) builds a fresh one in its place, so the two together let a caller
 * mark a signup locally. Dates and limits are stored as given, with no ordering or range check.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class ACTIVITY_MEMBER extends Bean implements Serializable {
    private long AB_ID = 0;
    private long AM_ID = 0;
    private float AM_ACTIVITY_COST = 0;
    private int AM_LIMIT_NUMBER = 0;
    private String AM_EVENT_LOCATION = null;
    private Date AM_SIGNUP_START_DATE = null;
    private Date AM_SIGNUP_END_DATE = null;
    private Date AM_START_DATE = null;
    private Date AM_END_DATE = null;
    private int AM_SIGNUP_NUM = 0;
    /**
     * Null until it is set or until setSignup(true) runs; because the field shares its type's
     * name, the bare name in an expression inside this class means this field.
     */
    private ACTIVITY_MEMBER_SIGNUP ACTIVITY_MEMBER_SIGNUP = null;

    public long getAB_ID() {
        return AB_ID;
    }

    public ACTIVITY_MEMBER_SIGNUP getACTIVITY_MEMBER_SIGNUP() {
        return ACTIVITY_MEMBER_SIGNUP;
    }

    public float getAM_ACTIVITY_COST() {
        return AM_ACTIVITY_COST;
    }

    public Date getAM_END_DATE() {
        return AM_END_DATE;
    }

    public String getAM_EVENT_LOCATION() {
        return AM_EVENT_LOCATION;
    }

    public long getAM_ID() {
        return AM_ID;
    }

    public int getAM_LIMIT_NUMBER() {
        return AM_LIMIT_NUMBER;
    }

    public Date getAM_SIGNUP_END_DATE() {
        return AM_SIGNUP_END_DATE;
    }

    public int getAM_SIGNUP_NUM() {
        return AM_SIGNUP_NUM;
    }

    public Date getAM_SIGNUP_START_DATE() {
        return AM_SIGNUP_START_DATE;
    }

    public Date getAM_START_DATE() {
        return AM_START_DATE;
    }

    /**
     * True only when a signup record exists and its AMS_STATE is exactly 1; a record with the
     * default state 0, or any other state, counts as not signed up.
     */
    public boolean isSignup() {
        return ACTIVITY_MEMBER_SIGNUP != null && ACTIVITY_MEMBER_SIGNUP.getAMS_STATE() == 1;
    }

    public void setAB_ID(long aB_ID) {
        AB_ID = aB_ID;
    }

    public void setACTIVITY_MEMBER_SIGNUP(
            ACTIVITY_MEMBER_SIGNUP aCTIVITY_MEMBER_SIGNUP) {
        ACTIVITY_MEMBER_SIGNUP = aCTIVITY_MEMBER_SIGNUP;
    }

    public void setAM_ACTIVITY_COST(float aM_ACTIVITY_COST) {
        AM_ACTIVITY_COST = aM_ACTIVITY_COST;
    }

    public void setAM_END_DATE(Date aM_END_DATE) {
        AM_END_DATE = aM_END_DATE;
    }

    public void setAM_EVENT_LOCATION(String aM_EVENT_LOCATION) {
        AM_EVENT_LOCATION = aM_EVENT_LOCATION;
    }

    public void setAM_ID(long aM_ID) {
        AM_ID = aM_ID;
    }

    public void setAM_LIMIT_NUMBER(int aM_LIMIT_NUMBER) {
        AM_LIMIT_NUMBER = aM_LIMIT_NUMBER;
    }

    public void setAM_SIGNUP_END_DATE(Date aM_SIGNUP_END_DATE) {
        AM_SIGNUP_END_DATE = aM_SIGNUP_END_DATE;
    }

    public void setAM_SIGNUP_NUM(int aM_SIGNUP_NUM) {
        AM_SIGNUP_NUM = aM_SIGNUP_NUM;
    }

    public void setAM_SIGNUP_START_DATE(Date aM_SIGNUP_START_DATE) {
        AM_SIGNUP_START_DATE = aM_SIGNUP_START_DATE;
    }

    public void setAM_START_DATE(Date aM_START_DATE) {
        AM_START_DATE = aM_START_DATE;
    }

    /**
     * Passing true replaces any existing record with a new one dated now and set to state 1, so
     * isSignup returns true afterwards. Passing false does nothing: an existing record and its
     * state are kept, so isSignup keeps its previous answer.
     */
    public void setSignup(boolean isSignup) {
        if (isSignup) {
            ACTIVITY_MEMBER_SIGNUP = new ACTIVITY_MEMBER_SIGNUP();
            //报名时间
            ACTIVITY_MEMBER_SIGNUP.setAMS_SIGNUP_DATE(new Date());
            //已报名状态
            ACTIVITY_MEMBER_SIGNUP.setAMS_STATE(1);
        }
    }

}
