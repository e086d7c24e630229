/*
 * Describes one maintenance manual tied to a user, a vehicle and a vehicle model. It holds the
 * manual's month and kilometre intervals, its first and second service points, its warranty
 * limits, a source type and source id, and the list of USER_MANUAL_CYCLE items that make up the
 * schedule. The SOURCE_TYPE_* constants give the values UM_SOURCE_TYPE can be compared against.
 * Brand, series, type and logo strings travel with the manual alongside the numeric model id. The
 * class holds no logic; every value is read and written through its accessors.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class USER_MANUAL extends Bean implements Serializable
{
    /**
     * Fixed at 1L, so serialized forms stay readable after field changes unless this value is
     * changed on purpose.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 保养手册来源 - 推荐
     */
    public final static int SOURCE_TYPE_SUIT = 0;
    /**
     * A separate code from SOURCE_TYPE_SUIT, so a check against SOURCE_TYPE_SUIT alone does not
     * match a manual with source type 5.
     */
    public final static int SOURCE_TYPE_SUIT_5 = 5;
    /**
     * 保养手册来源 - 字典
     */
    public final static int SOURCE_TYPE_DICT = 1;
    /**
     * 保养手册来源 - 车主
     */
    public final static int SOURCE_TYPE_USER = 2;
    /**
     * 保养手册来源 - 普通
     */
    public final static int SOURCE_TYPE_COMMON = 3;
    /**
     * 保养手册来源 - 自定义
     */
    public final static int SOURCE_TYPE_CUSTOM = 4;

    public final static int MONTH_INTERVAL = 1;
    public final static int MILEAGE_INTERVAL = 500;
    public final static int QUALITY_MILEAGE = 200000;

    private int LUM_ID; // 车流水id
    private int UM_ID; // 手册ID

    private int DVN_ID; // 车型ID
    private int U_ID; // 用户ID
    private int UV_ID; // 爱车ID

    private int UM_MONTH_INTERVAL; // 手册的时间间隔
    private int UM_MILEAGE_INTERVAL; // 手册的公里间隔
    private int UM_FIRST_MONTH; // 首次（月）
    private int UM_FIRST_MILEAGE; // 首次（公里）
    private int UM_SECOND_MONTH; // 第二次（月）
    private int UM_SECOND_MILEAGE; // 第二次（公里）
    private int UM_QUALITY_MONTH; // 质保（月）
    private int UM_QUALITY_MILEAGE; // 质保（公里）
    // 该手册来源
    private int UM_SOURCE_TYPE;
    private int UM_SOURCE_ID;

    /**
     * Starts as null, not as an empty list, so code must check for null before iterating; the
     * cycle class is also Serializable, so the list can serialize with the manual.
     */
    private ArrayList<USER_MANUAL_CYCLE> USER_MANUAL_CYCLEs; // 周期

    // [START] 以下 车型参数只作展现用
    private String DVN_BRAND; // 品牌标识
    private String DVN_SERIES; // 车系标识
    private String DVN_TYPE; // 车型标识
    private String DVN_BRAND_LOGO; // 品牌图标
    // [END] 以上 车型参数只作展现用

    public USER_MANUAL()
    {
        LUM_ID = 0;
        UM_ID = 0;

        DVN_ID = 0;
        U_ID = 0;
        UV_ID = 0;

        UM_MONTH_INTERVAL = 0;
        UM_MILEAGE_INTERVAL = 0;
        UM_FIRST_MONTH = 0;
        UM_FIRST_MILEAGE = 0;
        UM_SECOND_MONTH = 0;
        UM_SECOND_MILEAGE = 0;
        UM_QUALITY_MONTH = 0;
        UM_QUALITY_MILEAGE = 0;
        // Set to -1 rather than the int default 0, because 0 is SOURCE_TYPE_SUIT; -1 matches none
        // of the source constants (0 to 5), so an unset manual is not mistaken for a recommended
        // one.
        UM_SOURCE_TYPE = -1;
        UM_SOURCE_ID = 0;

        USER_MANUAL_CYCLEs = null;

        DVN_BRAND = null;
        DVN_SERIES = null;
        DVN_TYPE = null;
        DVN_BRAND_LOGO = null;
    }

    public String getDVN_BRAND()
    {
        return DVN_BRAND;
    }

    public String getDVN_BRAND_LOGO()
    {
        return DVN_BRAND_LOGO;
    }

    public int getDVN_ID()
    {
        return DVN_ID;
    }

    public String getDVN_SERIES()
    {
        return DVN_SERIES;
    }

    public String getDVN_TYPE()
    {
        return DVN_TYPE;
    }

    public int getLUM_ID()
    {
        return LUM_ID;
    }

    public int getUM_FIRST_MILEAGE()
    {
        return UM_FIRST_MILEAGE;
    }

    public int getUM_FIRST_MONTH()
    {
        return UM_FIRST_MONTH;
    }

    public int getUM_ID()
    {
        return UM_ID;
    }

    public int getUM_MILEAGE_INTERVAL()
    {
        return UM_MILEAGE_INTERVAL;
    }

    public int getUM_MONTH_INTERVAL()
    {
        return UM_MONTH_INTERVAL;
    }

    public int getUM_QUALITY_MILEAGE()
    {
        return UM_QUALITY_MILEAGE;
    }

    public int getUM_QUALITY_MONTH()
    {
        return UM_QUALITY_MONTH;
    }

    public int getUM_SECOND_MILEAGE()
    {
        return UM_SECOND_MILEAGE;
    }

    public int getUM_SECOND_MONTH()
    {
        return UM_SECOND_MONTH;
    }

    public int getUM_SOURCE_ID()
    {
        return UM_SOURCE_ID;
    }

    public int getUM_SOURCE_TYPE()
    {
        return UM_SOURCE_TYPE;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this manual's
     * cycles.
     */
    public ArrayList<USER_MANUAL_CYCLE> getUSER_MANUAL_CYCLEs()
    {
        return USER_MANUAL_CYCLEs;
    }

    public int getUV_ID()
    {
        return UV_ID;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public void setDVN_BRAND(String dVN_BRAND)
    {
        DVN_BRAND = dVN_BRAND;
    }

    public void setDVN_BRAND_LOGO(String dVN_BRAND_LOGO)
    {
        DVN_BRAND_LOGO = dVN_BRAND_LOGO;
    }

    public void setDVN_ID(int dVN_ID)
    {
        DVN_ID = dVN_ID;
    }

    public void setDVN_SERIES(String dVN_SERIES)
    {
        DVN_SERIES = dVN_SERIES;
    }

    public void setDVN_TYPE(String dVN_TYPE)
    {
        DVN_TYPE = dVN_TYPE;
    }

    public void setLUM_ID(int lUM_ID)
    {
        LUM_ID = lUM_ID;
    }

    public void setUM_FIRST_MILEAGE(int uM_FIRST_MILEAGE)
    {
        UM_FIRST_MILEAGE = uM_FIRST_MILEAGE;
    }

    public void setUM_FIRST_MONTH(int uM_FIRST_MONTH)
    {
        UM_FIRST_MONTH = uM_FIRST_MONTH;
    }

    public void setUM_ID(int uM_ID)
    {
        UM_ID = uM_ID;
    }

    public void setUM_MILEAGE_INTERVAL(int uM_MILEAGE_INTERVAL)
    {
        UM_MILEAGE_INTERVAL = uM_MILEAGE_INTERVAL;
    }

    public void setUM_MONTH_INTERVAL(int uM_MONTH_INTERVAL)
    {
        UM_MONTH_INTERVAL = uM_MONTH_INTERVAL;
    }

    public void setUM_QUALITY_MILEAGE(int uM_QUALITY_MILEAGE)
    {
        UM_QUALITY_MILEAGE = uM_QUALITY_MILEAGE;
    }

    public void setUM_QUALITY_MONTH(int uM_QUALITY_MONTH)
    {
        UM_QUALITY_MONTH = uM_QUALITY_MONTH;
    }

    public void setUM_SECOND_MILEAGE(int uM_SECOND_MILEAGE)
    {
        UM_SECOND_MILEAGE = uM_SECOND_MILEAGE;
    }

    public void setUM_SECOND_MONTH(int uM_SECOND_MONTH)
    {
        UM_SECOND_MONTH = uM_SECOND_MONTH;
    }

    public void setUM_SOURCE_ID(int uM_SOURCE_ID)
    {
        UM_SOURCE_ID = uM_SOURCE_ID;
    }

    public void setUM_SOURCE_TYPE(int uM_SOURCE_TYPE)
    {
        UM_SOURCE_TYPE = uM_SOURCE_TYPE;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setUSER_MANUAL_CYCLEs(ArrayList<USER_MANUAL_CYCLE> uSER_MANUAL_CYCLEs)
    {
        USER_MANUAL_CYCLEs = uSER_MANUAL_CYCLEs;
    }

    public void setUV_ID(int uV_ID)
    {
        UV_ID = uV_ID;
    }

    public void setU_ID(int u_ID)
    {
        U_ID = u_ID;
    }

}
