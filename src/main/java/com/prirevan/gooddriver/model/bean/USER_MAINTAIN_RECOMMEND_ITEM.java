/*
 * Serializable line of a maintenance recommendation: the project code and name, its mileage and
 * month intervals, the last service mileage and time, how far it is over, unit price and cost, an
 * expired flag, a sort key and a state code. All values pass through plain setters without checks.
 * No code here ties the expired flag to the state code or derives the cost from the price.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class USER_MAINTAIN_RECOMMEND_ITEM extends Bean implements Serializable
{
    /**
     * Fixed version id; changing it stops previously serialized items from deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Codes for LUVM_STATE. New items start at LUVM_STATE_NONE, and setLUVM_STATE accepts any int,
     * not only these three.
     */
    public static final int LUVM_STATE_OVER = -1; // 过期
    public static final int LUVM_STATE_NONE = 0; // 无
    public static final int LUVM_STATE_NORMAL = 1; // 正常

    private int UMRI_ID;
    private int UMR_ID;
    private String DMI_CODE;
    private String DMI_NAME;
    private int UMC_MILEAGE_INTERVAL;
    private int UMC_MONTH_INTERVAL;
    private Date UVM_LAST_TIME;
    private int UVM_LAST_MILEAGE;
    /**
     * A float, while the last mileage is an int, so a fractional overage is kept.
     */
    private float UVM_OVER_MILEAGE;
    private int UVM_OVER_TIME;
    private float UMRI_PRICE; // 单价
    private float UMRI_COST;
    private boolean UMRI_ISEXPIRED;
    /**
     * An item whose setDMI_SORT is never called keeps 10000, so all such items share one key.
     */
    private int DMI_SORT = 10000;                       // 排序
    private int LUVM_STATE = LUVM_STATE_NONE;

    public String getDMI_CODE()
    {
        return DMI_CODE;
    }

    public String getDMI_NAME()
    {
        return DMI_NAME;
    }

    public int getDMI_SORT()
    {
        return DMI_SORT;
    }

    public int getLUVM_STATE()
    {
        return LUVM_STATE;
    }

    public int getUMC_MILEAGE_INTERVAL()
    {
        return UMC_MILEAGE_INTERVAL;
    }

    public int getUMC_MONTH_INTERVAL()
    {
        return UMC_MONTH_INTERVAL;
    }

    public float getUMRI_COST()
    {
        return UMRI_COST;
    }

    public int getUMRI_ID()
    {
        return UMRI_ID;
    }

    public boolean getUMRI_ISEXPIRED()
    {
        return UMRI_ISEXPIRED;
    }

    public float getUMRI_PRICE()
    {
        return UMRI_PRICE;
    }

    public int getUMR_ID()
    {
        return UMR_ID;
    }

    public int getUVM_LAST_MILEAGE()
    {
        return UVM_LAST_MILEAGE;
    }

    /**
     * Returns the stored Date itself, so changes to it alter this item.
     */
    public Date getUVM_LAST_TIME()
    {
        return UVM_LAST_TIME;
    }

    public float getUVM_OVER_MILEAGE()
    {
        return UVM_OVER_MILEAGE;
    }

    public int getUVM_OVER_TIME()
    {
        return UVM_OVER_TIME;
    }

    public void setDMI_CODE(String dMI_CODE)
    {
        DMI_CODE = dMI_CODE;
    }

    public void setDMI_NAME(String dMI_NAME)
    {
        this.DMI_NAME = dMI_NAME;
    }

    public void setDMI_SORT(int dMI_SORT)
    {
        DMI_SORT = dMI_SORT;
    }

    public void setLUVM_STATE(int lUVM_STATE)
    {
        LUVM_STATE = lUVM_STATE;
    }

    public void setUMC_MILEAGE_INTERVAL(int uMC_MILEAGE_INTERVAL)
    {
        UMC_MILEAGE_INTERVAL = uMC_MILEAGE_INTERVAL;
    }

    public void setUMC_MONTH_INTERVAL(int uMC_MONTH_INTERVAL)
    {
        UMC_MONTH_INTERVAL = uMC_MONTH_INTERVAL;
    }

    public void setUMRI_COST(float uMRI_COST)
    {
        UMRI_COST = uMRI_COST;
    }

    public void setUMRI_ID(int uMRI_ID)
    {
        UMRI_ID = uMRI_ID;
    }

    public void setUMRI_ISEXPIRED(boolean uMRI_ISEXPIRED)
    {
        UMRI_ISEXPIRED = uMRI_ISEXPIRED;
    }

    public void setUMRI_PRICE(float uMRI_PRICE)
    {
        UMRI_PRICE = uMRI_PRICE;
    }

    public void setUMR_ID(int uMR_ID)
    {
        UMR_ID = uMR_ID;
    }

    public void setUVM_LAST_MILEAGE(int uVM_LAST_MILEAGE)
    {
        UVM_LAST_MILEAGE = uVM_LAST_MILEAGE;
    }

    public void setUVM_LAST_TIME(Date uVM_LAST_TIME)
    {
        UVM_LAST_TIME = uVM_LAST_TIME;
    }

    public void setUVM_OVER_MILEAGE(float uVM_OVER_MILEAGE)
    {
        UVM_OVER_MILEAGE = uVM_OVER_MILEAGE;
    }

    public void setUVM_OVER_TIME(int uVM_OVER_TIME)
    {
        UVM_OVER_TIME = uVM_OVER_TIME;
    }
}
