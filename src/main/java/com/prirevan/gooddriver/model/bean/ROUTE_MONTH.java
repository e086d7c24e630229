/*
 * Totals for one month, or for all time when AFCH_TYPE is AFCH_TYPE_ALL: mileage, fuel, average
 * consumption, cost, date and a list of route strings. getAvgCost derives cost per kilometre from
 * two of those totals. The shown state is stored as the FLAG_SHOW bit through the flag methods
 * inherited from Bean.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 月累计表
 */
public class ROUTE_MONTH extends Bean implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int FLAG_SHOW = 1;
    /**
     * AFCH_TYPE values: 0 for a single month, the default for new instances, and 1 for the
     * all-time total.
     */
    public static final int AFCH_TYPE_MONTH = 0;
    public static final int AFCH_TYPE_ALL = 1;


    private float AFCH_T_MILEAGE = 0;// 月里程（公里）
    private float AFCH_T_FUEL = 0f;// 月耗油（升）
    private float AFCH_AVG_FC_KM = 0f;// 月平均油耗
    private Date DATE = null;// 日期
    private float AFCH_COST = 0f;// 费用
    /**
     * Null until set; getter and setter pass the same list object in and out.
     */
    private ArrayList<String> ROUTE_LIST = null;
    private int AFCH_TYPE = AFCH_TYPE_MONTH;

    public ROUTE_MONTH() {
    }

    public float getAFCH_AVG_FC_KM() {
        return AFCH_AVG_FC_KM;
    }

    public float getAFCH_COST() {
        return AFCH_COST;
    }

    public int getAFCH_TYPE() {
        return AFCH_TYPE;
    }

    public float getAFCH_T_FUEL() {
        return AFCH_T_FUEL;
    }

    public float getAFCH_T_MILEAGE() {
        return AFCH_T_MILEAGE;
    }

    /**
     * Cost per kilometre, returning 0 when mileage is exactly 0 instead of the Infinity or NaN a
     * float division would give. Example: cost 120 over 400 km gives 0.3.
     */
    public float getAvgCost() {
        if (AFCH_T_MILEAGE == 0) return 0;
        return AFCH_COST / AFCH_T_MILEAGE;
    }

    public Date getDATE() {
        return DATE;
    }

    public ArrayList<String> getROUTE_LIST() {
        return ROUTE_LIST;
    }

    public void setAFCH_AVG_FC_KM(float aFCH_AVG_FC_KM) {
        this.AFCH_AVG_FC_KM = aFCH_AVG_FC_KM;
    }

    public void setAFCH_COST(float aFCH_COST) {
        this.AFCH_COST = aFCH_COST;
    }

    public void setAFCH_TYPE(int aFCH_TYPE) {
        AFCH_TYPE = aFCH_TYPE;
    }

    public void setAFCH_T_FUEL(float aFCH_T_FUEL) {
        this.AFCH_T_FUEL = aFCH_T_FUEL;
    }

    public void setAFCH_T_MILEAGE(float aFCH_T_MILEAGE) {
        this.AFCH_T_MILEAGE = aFCH_T_MILEAGE;
    }

    public void setDATE(Date date) {
        this.DATE = date;
    }

    public void setROUTE_LIST(ArrayList<String> rOUTE_LIST) {
        this.ROUTE_LIST = rOUTE_LIST;
    }

    /** Whether the month is shown (FLAG_SHOW). */
    public boolean getAFCH_IS_SHOW() {
        return containFlags(FLAG_SHOW);
    }

    /**
     * true sets the FLAG_SHOW bit through addFlags and false removes it through clearFlags, so
     * getAFCH_IS_SHOW reads back the last value set.
     */
    public void setAFCH_IS_SHOW(boolean show) {
        if (show) addFlags(FLAG_SHOW);
        else clearFlags(FLAG_SHOW);
    }
}
