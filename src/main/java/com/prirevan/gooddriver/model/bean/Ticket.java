package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * A coupon the user holds: the coupon and when it was used (empty while unused).
 */
public class Ticket implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String used;
    private Coupon mCoupon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public Coupon getMCoupon() {
        return mCoupon;
    }

    public void setMCoupon(Coupon mCoupon) {
        this.mCoupon = mCoupon;
    }
}
