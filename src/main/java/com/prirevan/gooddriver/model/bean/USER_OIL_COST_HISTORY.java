package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One refuelling of a vehicle as the older fuel screens keep it: when, which fuel, the price per
 * litre, the money spent, the litres bought and the mileage at the time.
 */
public class USER_OIL_COST_HISTORY implements Serializable {
    private static final long serialVersionUID = 1L;

    private int UOCH_ID = 0;
    private int U_ID = 0;
    private int UV_ID = 0;
    private Date UOCH_TIME = null;
    private String UOCH_GAS_TYPE = null;
    private float UOCH_GAS_PRICE = 0;
    private float UOCH_COST = 0;
    private float UOCH_VOLUM = 0;
    private float UOCH_MILE = 0;

    public int getUOCH_ID() {
        return UOCH_ID;
    }

    public void setUOCH_ID(int UOCH_ID) {
        this.UOCH_ID = UOCH_ID;
    }

    public int getU_ID() {
        return U_ID;
    }

    public void setU_ID(int u_ID) {
        U_ID = u_ID;
    }

    public int getUV_ID() {
        return UV_ID;
    }

    public void setUV_ID(int UV_ID) {
        this.UV_ID = UV_ID;
    }

    public Date getUOCH_TIME() {
        return UOCH_TIME;
    }

    public void setUOCH_TIME(Date UOCH_TIME) {
        this.UOCH_TIME = UOCH_TIME;
    }

    public String getUOCH_GAS_TYPE() {
        return UOCH_GAS_TYPE;
    }

    public void setUOCH_GAS_TYPE(String UOCH_GAS_TYPE) {
        this.UOCH_GAS_TYPE = UOCH_GAS_TYPE;
    }

    public float getUOCH_GAS_PRICE() {
        return UOCH_GAS_PRICE;
    }

    public void setUOCH_GAS_PRICE(float UOCH_GAS_PRICE) {
        this.UOCH_GAS_PRICE = UOCH_GAS_PRICE;
    }

    public float getUOCH_COST() {
        return UOCH_COST;
    }

    public void setUOCH_COST(float UOCH_COST) {
        this.UOCH_COST = UOCH_COST;
    }

    public float getUOCH_VOLUM() {
        return UOCH_VOLUM;
    }

    public void setUOCH_VOLUM(float UOCH_VOLUM) {
        this.UOCH_VOLUM = UOCH_VOLUM;
    }

    public float getUOCH_MILE() {
        return UOCH_MILE;
    }

    public void setUOCH_MILE(float UOCH_MILE) {
        this.UOCH_MILE = UOCH_MILE;
    }
}
