package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * The extra driving data a user gives on the index page: where they live, years of driving and the
 * mileage band.
 */
public class USER_INDEX_MORE implements Serializable {
    private static final long serialVersionUID = 1L;

    private int U_ID;
    private String U_LOCATION;
    private int U_DRIVING_YEAR;
    private int U_DRIVING_MILEAGE;

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public String getU_LOCATION() {
        return U_LOCATION;
    }

    public void setU_LOCATION(String U_LOCATION) {
        this.U_LOCATION = U_LOCATION;
    }

    public int getU_DRIVING_YEAR() {
        return U_DRIVING_YEAR;
    }

    public void setU_DRIVING_YEAR(int U_DRIVING_YEAR) {
        this.U_DRIVING_YEAR = U_DRIVING_YEAR;
    }

    public int getU_DRIVING_MILEAGE() {
        return U_DRIVING_MILEAGE;
    }

    public void setU_DRIVING_MILEAGE(int U_DRIVING_MILEAGE) {
        this.U_DRIVING_MILEAGE = U_DRIVING_MILEAGE;
    }
}
