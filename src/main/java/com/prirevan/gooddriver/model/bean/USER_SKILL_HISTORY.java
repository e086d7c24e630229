package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One driving title the user earned: the level (1-5) and the day it was earned.
 */
public class USER_SKILL_HISTORY implements Serializable {
    private static final long serialVersionUID = 1L;

    private int USH_ID;
    private int U_ID;
    private int DST_LEVEL;
    private Date USH_DATE;

    public int getUSH_ID() {
        return USH_ID;
    }

    public void setUSH_ID(int USH_ID) {
        this.USH_ID = USH_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public int getDST_LEVEL() {
        return DST_LEVEL;
    }

    public void setDST_LEVEL(int DST_LEVEL) {
        this.DST_LEVEL = DST_LEVEL;
    }

    public Date getUSH_DATE() {
        return USH_DATE;
    }

    public void setUSH_DATE(Date USH_DATE) {
        this.USH_DATE = USH_DATE;
    }
}
