/*
 * Holds one line of a maintenance record: links to the parent record, the user and the vehicle, a
 * recommended month and mileage interval, a code, name and sort key, a unit price, a cost and a
 * state code. The accessors pass values through unchanged. The only behaviour beyond that is the
 * selection state, which is kept in the flag bits inherited from Bean instead of in a field of its
 * own.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * 保养记录
 */
public class USER_VEHICLE_MAINTAIN_ITEM extends Bean implements Serializable
{
    public static final int UVMI_STATE_DELETE = 0;
    public static final int UVMI_STATE_NORMAL = 1;

    /**
     * Not final, and UVMI_COST's initializer reads it each time an object is built, so a new item
     * starts with whatever value this holds at that moment.
     */
    public static float UVMI_COST_NONE = 0.0f;

    /**
     * Known DMIC_ID values; the DMIC_ID field defaults to 0, which matches none of them.
     */
    public static final int DMIC_ID_9 = 9; // 保养,其他项目,null
    public static final int DMIC_ID_10 = 10; // 使用机油200
    public static final int DMIC_ID_11 = 11; // 使用机油300
    public static final int DMIC_ID_12 = 12; // 使用机油400、500
    public static final int DMIC_ID_13 = 13; // 使用机油超过500

    public static final int DMIC_ID_14 = 14; // 电动车

    private static final long serialVersionUID = 1L;
    /**
     * Bit mask passed to the inherited flag helpers to store the selected state.
     */
    private static final int FLAG_SELECTED = 1;

    private int UVMI_ID = 0; // (主键)
    private int UVM_ID = 0; // (外键)
    private int U_ID = 0; // (外键)
    private int UV_ID = 0;// (外键)
    private int UMC_MONTH = 0; // 1~12个月
    private int UMC_MILEAGE = 0; // 公里数
    private String DMI_CODE = null; // 项目标识
    private String DMI_NAME = null; // 项目名称
    /**
     * Items never given a sort value all share 10000 and tie with each other on this key.
     */
    private int DMI_SORT = 10000; // 排序
    private float UVMI_PRICE = 0.0f; // 单价
    /**
     * Cost and unit price are separate fields, and neither setter updates the other.
     */
    private float UVMI_COST = UVMI_COST_NONE; // 维修费:无
    private int UVMI_STATE = UVMI_STATE_NORMAL; // 0 删除; 1正常
    private int DMIC_ID = 0; // 非数据库字段

    public int getDMIC_ID()
    {
        return DMIC_ID;
    }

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

    public int getUMC_MILEAGE()
    {
        return UMC_MILEAGE;
    }

    public int getUMC_MONTH()
    {
        return UMC_MONTH;
    }

    public float getUVMI_COST()
    {
        return UVMI_COST;
    }

    public int getUVMI_ID()
    {
        return UVMI_ID;
    }

    public float getUVMI_PRICE()
    {
        return UVMI_PRICE;
    }

    public int getUVMI_STATE()
    {
        return UVMI_STATE;
    }

    public int getUVM_ID()
    {
        return UVM_ID;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    /**
     * Reports whether the FLAG_SELECTED bit is set, through Bean's containFlags.
     */
    public boolean isSelected()
    {
        return containFlags(FLAG_SELECTED);
    }

    public void setDMIC_ID(int dMIC_ID)
    {
        DMIC_ID = dMIC_ID;
    }

    public void setDMI_CODE(String dMI_CODE)
    {
        DMI_CODE = dMI_CODE;
    }

    public void setDMI_NAME(String dMI_NAME)
    {
        DMI_NAME = dMI_NAME;
    }

    public void setDMI_SORT(int dMI_SORT)
    {
        DMI_SORT = dMI_SORT;
    }

    /**
     * Sets or clears the FLAG_SELECTED bit through Bean's setFlags, depending on isSelected.
     */
    public void setSelected(boolean isSelected)
    {
        setFlags(isSelected, FLAG_SELECTED);
    }

    public void setUMC_MILEAGE(int uMC_MILEAGE)
    {
        UMC_MILEAGE = uMC_MILEAGE;
    }

    public void setUMC_MONTH(int uMC_MONTH)
    {
        UMC_MONTH = uMC_MONTH;
    }

    public void setUVMI_COST(float uVMI_COST)
    {
        UVMI_COST = uVMI_COST;
    }

    public void setUVMI_ID(int uVMI_ID)
    {
        UVMI_ID = uVMI_ID;
    }

    public void setUVMI_PRICE(float uVMI_PRICE)
    {
        UVMI_PRICE = uVMI_PRICE;
    }

    /**
     * Accepts any int; only UVMI_STATE_DELETE and UVMI_STATE_NORMAL are defined.
     */
    public void setUVMI_STATE(int uVMI_STATE)
    {
        UVMI_STATE = uVMI_STATE;
    }

    public void setUVM_ID(int uVM_ID)
    {
        UVM_ID = uVM_ID;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }
}
