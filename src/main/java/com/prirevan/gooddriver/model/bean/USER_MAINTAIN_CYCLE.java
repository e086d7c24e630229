package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One maintenance item of a vehicle with its mileage cycle, when and at what mileage it was last
 * done, and how often it was done.
 */
public class USER_MAINTAIN_CYCLE implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UMC_ID;
    private int U_ID;
    private int UV_ID;
    private String UMC_NAME;
    private int UMC_MILEAGE_CYCLE;
    private Date UMC_LAST_TIME;
    private float UMC_LAST_MILEAGE;
    private int UMC_MT_TIMES;

    public int getUMC_ID() {
        return UMC_ID;
    }

    public void setUMC_ID(int UMC_ID) {
        this.UMC_ID = UMC_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int U_ID) {
        this.U_ID = U_ID;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public void setUV_ID(int UV_ID) {
        this.UV_ID = UV_ID;
    }

    public String getUMC_NAME() {
        return UMC_NAME;
    }

    public void setUMC_NAME(String UMC_NAME) {
        this.UMC_NAME = UMC_NAME;
    }

    public int getUMC_MILEAGE_CYCLE() {
        return UMC_MILEAGE_CYCLE;
    }

    public void setUMC_MILEAGE_CYCLE(int UMC_MILEAGE_CYCLE) {
        this.UMC_MILEAGE_CYCLE = UMC_MILEAGE_CYCLE;
    }

    public Date getUMC_LAST_TIME() {
        return UMC_LAST_TIME;
    }

    public void setUMC_LAST_TIME(Date UMC_LAST_TIME) {
        this.UMC_LAST_TIME = UMC_LAST_TIME;
    }

    public float getUMC_LAST_MILEAGE() {
        return UMC_LAST_MILEAGE;
    }

    public void setUMC_LAST_MILEAGE(float UMC_LAST_MILEAGE) {
        this.UMC_LAST_MILEAGE = UMC_LAST_MILEAGE;
    }

    public int getUMC_MT_TIMES() {
        return UMC_MT_TIMES;
    }

    public void setUMC_MT_TIMES(int UMC_MT_TIMES) {
        this.UMC_MT_TIMES = UMC_MT_TIMES;
    }

    /** Takes every value of the other item (a loaded one) into this row. */
    public void setData(USER_MAINTAIN_CYCLE other) {
        UMC_ID = other.UMC_ID;
        U_ID = other.U_ID;
        UV_ID = other.UV_ID;
        UMC_NAME = other.UMC_NAME;
        UMC_MILEAGE_CYCLE = other.UMC_MILEAGE_CYCLE;
        UMC_LAST_TIME = other.UMC_LAST_TIME;
        UMC_LAST_MILEAGE = other.UMC_LAST_MILEAGE;
        UMC_MT_TIMES = other.UMC_MT_TIMES;
    }
}
