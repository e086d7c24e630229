/*
 * Records one receipt of a favourable activity by a member, tying AB_ID, AF_ID and MB_ID to a
 * receipt date and count through plain getters and setters. ACTIVITY_FAVOURABLE.isSignup counts
 * these objects in its list, not their ACR_RECEIVE_NUM values, when it compares against the
 * receive limit.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class ACTIVITY_COUPON_RECEIVE extends Bean implements Serializable {

    private long ACR_ID = 0;
    private long AB_ID = 0;
    private long AF_ID = 0;
    private long MB_ID = 0;
    private Date ACR_RECEIVE_DATE = null;
    /**
     * Stored as given, with no check that keeps it positive or ties it to the list size that
     * isSignup uses.
     */
    private int ACR_RECEIVE_NUM = 0;

    public long getAB_ID() {
        return AB_ID;
    }

    public long getACR_ID() {
        return ACR_ID;
    }

    public Date getACR_RECEIVE_DATE() {
        return ACR_RECEIVE_DATE;
    }

    public int getACR_RECEIVE_NUM() {
        return ACR_RECEIVE_NUM;
    }

    public long getAF_ID() {
        return AF_ID;
    }

    public long getMB_ID() {
        return MB_ID;
    }

    public void setAB_ID(long aB_ID) {
        AB_ID = aB_ID;
    }

    public void setACR_ID(long aCR_ID) {
        ACR_ID = aCR_ID;
    }

    public void setACR_RECEIVE_DATE(Date aCR_RECEIVE_DATE) {
        ACR_RECEIVE_DATE = aCR_RECEIVE_DATE;
    }

    public void setACR_RECEIVE_NUM(int aCR_RECEIVE_NUM) {
        ACR_RECEIVE_NUM = aCR_RECEIVE_NUM;
    }

    public void setAF_ID(long aF_ID) {
        AF_ID = aF_ID;
    }

    public void setMB_ID(long mB_ID) {
        MB_ID = mB_ID;
    }

}
