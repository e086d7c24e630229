package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * A coupon of a service shop as the older coupon list shows it: its title, the last day it is
 * valid (text) and its state (3: expired).
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String title;
    private String end;
    private int state;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
