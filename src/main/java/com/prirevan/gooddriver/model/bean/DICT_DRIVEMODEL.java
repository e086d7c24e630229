/*
 * Holds one driving-habit dictionary entry as a serializable bean: an id, a code, a score, a
 * detailed description and advice text. Each field has a plain getter and setter with no
 * validation.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class DICT_DRIVEMODEL extends Bean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String DM_ADVISE; //驾驶习惯建议
    private int DM_ASSESS; //分值
    private String DM_CODE; //驾驶习惯编号
    private String DM_DETAIL; //驾驶习惯详细描述
    private int DM_ID; //驾驶习惯id

    /**
     * Strings start null and numbers start at 0, so an unfilled entry has id 0 and score 0.
     */
    public DICT_DRIVEMODEL() {
        this.DM_ADVISE = null;
        this.DM_ASSESS = 0;
        this.DM_CODE = null;
        this.DM_DETAIL = null;
        this.DM_ID = 0;
    }

    public String getDM_ADVISE() {
        return DM_ADVISE;
    }

    public int getDM_ASSESS() {
        return DM_ASSESS;
    }

    public String getDM_CODE() {
        return DM_CODE;
    }

    public String getDM_DETAIL() {
        return DM_DETAIL;
    }

    public int getDM_ID() {
        return DM_ID;
    }

    public void setDM_ADVISE(String dM_ADVISE) {
        this.DM_ADVISE = dM_ADVISE;
    }

    public void setDM_ASSESS(int dM_ASSESS) {
        this.DM_ASSESS = dM_ASSESS;
    }

    public void setDM_CODE(String dM_CODE) {
        this.DM_CODE = dM_CODE;
    }

    public void setDM_DETAIL(String dM_DETAIL) {
        this.DM_DETAIL = dM_DETAIL;
    }

    public void setDM_ID(int dM_ID) {
        this.DM_ID = dM_ID;
    }

}
