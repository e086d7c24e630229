/*
 * Holds one maintenance record a user keeps for a vehicle: integer links to the user and the
 * vehicle, a type code, the recommended and actual month and mileage values, the time, cost, price
 * and note, a state code, and lists of child item and photo beans. Every instance member is a
 * plain getter or setter that stores or returns its field as-is, with no checks, so range and
 * consistency rules fall to callers. The static getMaintainType turns a type code into a display
 * label, and the int constants give the defined state and type codes.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 用户设置的保养信息
 */
public class USER_VEHICLE_MAINTAIN extends Bean implements Serializable
{
    /**
     * State codes for UVM_STATE; a new object starts at UVM_STATE_NORMAL, and nothing here stops
     * other values from being set.
     */
    public static final int UVM_STATE_DELETE = 0;
    public static final int UVM_STATE_NORMAL = 1;

    /**
     * Type codes stored in UVM_TYPE; UVM_TYPE_NONE equals the field's default of 0, so a record
     * whose type was never set reads as NONE.
     */
    public static final int UVM_TYPE_NONE = 0;
    public static final int UVM_TYPE_FIRST = 1;
    public static final int UVM_TYPE_SECOND = 2;
    public static final int UVM_TYPE_SMALL = 3;
    public static final int UVM_TYPE_BIG = 4;
    public static final int UVM_TYPE_OTHER = 5;
    public static final int UVM_TYPE_A = 6;
    public static final int UVM_TYPE_B = 7;

    /**
     * Equals the default of UVM_PRICE, so a price that was never set compares equal to this
     * constant.
     */
    public static final float UVM_PRICE_NONE = 0.0f;

    /**
     * Maps a type code to its label with a switch. UVM_TYPE_NONE, UVM_TYPE_OTHER and any code
     * outside 0–7 match no case and fall through to the empty string; for example,
     * getMaintainType(5) returns "" while getMaintainType(4) returns the UVM_TYPE_BIG label.
     */
    public static String getMaintainType(int uvmType)
    {
        switch (uvmType)
        {
            case UVM_TYPE_FIRST:
                return "首保";
            case UVM_TYPE_SECOND:
                return "二保";
            case UVM_TYPE_SMALL:
                return "小保养";
            case UVM_TYPE_BIG:
                return "大保养";
            case UVM_TYPE_A:
                return "A保";
            case UVM_TYPE_B:
                return "B保";
        }
        return "";
    }

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int UVM_ID = 0; // 保养ID(主键)
    private int U_ID = 0; // 用户ID(外键)
    private int UV_ID = 0; // 用户车辆ID(外键)
    private int UVM_TYPE = 0; // none:0首保:1二保:2小保:3大保:4其他:5A保:6B保:7
    private int UMC_MONTH = 0; // 推荐保养周期月份
    private int UMC_MILEAGE = 0; // 推荐保养周期公里
    private int UVM_MONTH = 0; // 保养月份
    private int UVM_MILEAGE = 0; // 保养公里
    /**
     * Null until set, so any code that reads the time must handle null.
     */
    private Date UVM_TIME = null; // 保养时间
    private float UVM_COST = 0; // 保养费用
    private float UVM_PRICE = 0.0f; // 油价
    private String UVM_NOTE = null; // 备注
    private int UVM_STATE = UVM_STATE_NORMAL; // 0:删除 1:正常
    private long S_ID = 0L;
    private String S_NAME = null;
    // 记录
    private ArrayList<USER_VEHICLE_MAINTAIN_ITEM> USER_VEHICLE_MAINTAIN_ITEMs = null;
    // 图片附件
    private ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> USER_VEHICLE_MAINTAIN_UPLOADs = null;

    public long getS_ID()
    {
        return S_ID;
    }

    public String getS_NAME()
    {
        return S_NAME;
    }

    public int getUMC_MILEAGE()
    {
        return UMC_MILEAGE;
    }

    public int getUMC_MONTH()
    {
        return UMC_MONTH;
    }

    /**
     * Returns the stored list reference itself, or null if none was set; adding or removing
     * through it changes this record's items directly.
     */
    public ArrayList<USER_VEHICLE_MAINTAIN_ITEM> getUSER_VEHICLE_MAINTAIN_ITEMs()
    {
        return USER_VEHICLE_MAINTAIN_ITEMs;
    }

    /**
     * Same as the item list: the stored reference or null, not a copy.
     */
    public ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> getUSER_VEHICLE_MAINTAIN_UPLOADs()
    {
        return USER_VEHICLE_MAINTAIN_UPLOADs;
    }

    public float getUVM_COST()
    {
        return UVM_COST;
    }

    public int getUVM_ID()
    {
        return UVM_ID;
    }

    public int getUVM_MILEAGE()
    {
        return UVM_MILEAGE;
    }

    public int getUVM_MONTH()
    {
        return UVM_MONTH;
    }

    public String getUVM_NOTE()
    {
        return UVM_NOTE;
    }

    public float getUVM_PRICE()
    {
        return UVM_PRICE;
    }

    public int getUVM_STATE()
    {
        return UVM_STATE;
    }

    public Date getUVM_TIME()
    {
        return UVM_TIME;
    }

    public int getUVM_TYPE()
    {
        return UVM_TYPE;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setS_ID(long s_ID)
    {
        S_ID = s_ID;
    }

    public void setS_NAME(String s_NAME)
    {
        S_NAME = s_NAME;
    }

    public void setUMC_MILEAGE(int uMC_MILEAGE)
    {
        UMC_MILEAGE = uMC_MILEAGE;
    }

    public void setUMC_MONTH(int uMC_MONTH)
    {
        UMC_MONTH = uMC_MONTH;
    }

    /**
     * Keeps the reference passed in, null included, so the caller and this record share one list
     * afterwards.
     */
    public void setUSER_VEHICLE_MAINTAIN_ITEMs(ArrayList<USER_VEHICLE_MAINTAIN_ITEM> uSER_VEHICLE_MAINTAIN_ITEMs)
    {
        USER_VEHICLE_MAINTAIN_ITEMs = uSER_VEHICLE_MAINTAIN_ITEMs;
    }

    public void setUSER_VEHICLE_MAINTAIN_UPLOADs(ArrayList<USER_VEHICLE_MAINTAIN_UPLOAD> uSER_VEHICLE_MAINTAIN_UPLOADs)
    {
        USER_VEHICLE_MAINTAIN_UPLOADs = uSER_VEHICLE_MAINTAIN_UPLOADs;
    }

    public void setUVM_COST(float uVM_COST)
    {
        UVM_COST = uVM_COST;
    }

    public void setUVM_ID(int uVM_ID)
    {
        UVM_ID = uVM_ID;
    }

    public void setUVM_MILEAGE(int uVM_MILEAGE)
    {
        UVM_MILEAGE = uVM_MILEAGE;
    }

    public void setUVM_MONTH(int uVM_MONTH)
    {
        UVM_MONTH = uVM_MONTH;
    }

    public void setUVM_NOTE(String uVM_NOTE)
    {
        UVM_NOTE = uVM_NOTE;
    }

    public void setUVM_PRICE(float uVM_PRICE)
    {
        UVM_PRICE = uVM_PRICE;
    }

    /**
     * Accepts any int; only UVM_STATE_DELETE and UVM_STATE_NORMAL are defined.
     */
    public void setUVM_STATE(int uVM_STATE)
    {
        UVM_STATE = uVM_STATE;
    }

    public void setUVM_TIME(Date uVM_TIME)
    {
        UVM_TIME = uVM_TIME;
    }

    /**
     * Takes the raw code without checking it against the UVM_TYPE constants; a code that
     * getMaintainType has no case for later yields an empty label.
     */
    public void setUVM_TYPE(int uVM_TYPE)
    {
        UVM_TYPE = uVM_TYPE;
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
