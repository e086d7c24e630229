/*
 * Holds one row of a weekly ranking: which ranking it belongs to (one of the six RW_TYPE_ codes),
 * the ranked user, that user's vehicle details, a float value and a row number. The static title
 * lookup turns a type code into the Chinese heading shown for that ranking. Each field is a plain
 * get/set pair with no checks, so whatever a caller stores is returned as is.
 */
package com.prirevan.gooddriver.model.bean;

/**
 * 周排行榜
 */
public class USER_RANK_WEEK extends Bean
{
    /**
     * 最高人气
     */
    public static final int RW_TYPE_MAX_LIKE = 1;
    /**
     * 最低平均油耗
     */
    public static final int RW_TYPE_MIN_AVGFUEL = 2;
    /**
     * 最长刹车间隔
     */
    public static final int RW_TYPE_MAX_BREAK_DISTANCE = 3;
    /**
     * 最长行程里程
     */
    public static final int RW_TYPE_MAX_MILEAGE = 4;
    /**
     * 最高经济速度利用
     */
    public static final int RW_TYPE_MAX_RATE = 5;
    /**
     * 最长滑行距离
     */
    public static final int RW_TYPE_MAX_SLIDE_DISTANCE = 6;

    /**
     * Maps a ranking code to its fixed display title, for example 2 gives "最低平均油耗" and 6 gives
     * "最长滑行距离"; any code outside 1 to 6, including the field default 0, falls through the switch
     * and yields null, so callers must null-check before showing it.
     */
    public static String getUserRankWeekTitle(int RW_TYPE)
    {
        switch (RW_TYPE)
        {
            case RW_TYPE_MAX_LIKE:
                return "最高人气";
            case RW_TYPE_MIN_AVGFUEL:
                return "最低平均油耗";
            case RW_TYPE_MAX_BREAK_DISTANCE:
                return "最长刹车间隔";
            case RW_TYPE_MAX_MILEAGE:
                return "最长行程里程";
            case RW_TYPE_MAX_RATE:
                return "最高经济速度利用";
            case RW_TYPE_MAX_SLIDE_DISTANCE:
                return "最长滑行距离";
        }
        // Reached only for unknown codes, since every listed case returns directly.
        return null;
    }

    /**
     * Expected to hold one of the RW_TYPE_ constants; it starts at 0, which has no title.
     */
    private int RW_TYPE = 0;
    private int U_ID = 0;
    private String U_NICKNAME = null;
    private int DVN_PL = 0;
    /**
     * Float, unlike the other numeric fields, so fractional values survive; it starts at 0 until
     * set.
     */
    private float RW_VAL = 0;
    private String DVN_BRAND = null;
    private String DVN_SERIES = null;
    private String DVN_TYPE = null;
    private int DVN_NOTIC_DATE = 0;
    private String DVN_FUEL_TYPE = null;
    private String DVN_LOGO = null;
    private String U_USERAVATAR = null;
    private String U_SKILL_LEVEL_TITLE = null;
    private int RW_ROWNUMBER = 0;

    /**
     * Leaves every field at its default (0 or null), so a row is meaningful only after its setters
     * have been called.
     */
    public USER_RANK_WEEK()
    {

    }

    public String getDVN_BRAND()
    {
        return DVN_BRAND;
    }

    public String getDVN_FUEL_TYPE()
    {
        return DVN_FUEL_TYPE;
    }

    public String getDVN_LOGO()
    {
        return DVN_LOGO;
    }

    public int getDVN_NOTIC_DATE()
    {
        return DVN_NOTIC_DATE;
    }

    public int getDVN_PL()
    {
        return DVN_PL;
    }

    public String getDVN_SERIES()
    {
        return DVN_SERIES;
    }

    public String getDVN_TYPE()
    {
        return DVN_TYPE;
    }

    public int getRW_ROWNUMBER()
    {
        return RW_ROWNUMBER;
    }

    public int getRW_TYPE()
    {
        return RW_TYPE;
    }

    public float getRW_VAL()
    {
        return RW_VAL;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public String getU_NICKNAME()
    {
        return U_NICKNAME;
    }

    public String getU_SKILL_LEVEL_TITLE()
    {
        return U_SKILL_LEVEL_TITLE;
    }

    public String getU_USERAVATAR()
    {
        return U_USERAVATAR;
    }

    public void setDVN_BRAND(String DVN_BRAND)
    {
        this.DVN_BRAND = DVN_BRAND;
    }

    public void setDVN_FUEL_TYPE(String DVN_FUEL_TYPE)
    {
        this.DVN_FUEL_TYPE = DVN_FUEL_TYPE;
    }

    public void setDVN_LOGO(String DVN_LOGO)
    {
        this.DVN_LOGO = DVN_LOGO;
    }

    public void setDVN_NOTIC_DATE(int DVN_NOTIC_DATE)
    {
        this.DVN_NOTIC_DATE = DVN_NOTIC_DATE;
    }

    public void setDVN_PL(int DVN_PL)
    {
        this.DVN_PL = DVN_PL;
    }

    public void setDVN_SERIES(String DVN_SERIES)
    {
        this.DVN_SERIES = DVN_SERIES;
    }

    public void setDVN_TYPE(String DVN_TYPE)
    {
        this.DVN_TYPE = DVN_TYPE;
    }

    public void setRW_ROWNUMBER(int RW_ROWNUMBER)
    {
        this.RW_ROWNUMBER = RW_ROWNUMBER;
    }

    /**
     * Stores any int without checking it against the six constants; an out-of-range code shows up
     * only as a null title.
     */
    public void setRW_TYPE(int RW_TYPE)
    {
        this.RW_TYPE = RW_TYPE;
    }

    public void setRW_VAL(float RW_VAL)
    {
        this.RW_VAL = RW_VAL;
    }

    public void setU_ID(int U_ID)
    {
        this.U_ID = U_ID;
    }

    public void setU_NICKNAME(String U_NICKNAME)
    {
        this.U_NICKNAME = U_NICKNAME;
    }

    public void setU_SKILL_LEVEL_TITLE(String u_SKILL_LEVEL_TITLE)
    {
        U_SKILL_LEVEL_TITLE = u_SKILL_LEVEL_TITLE;
    }

    public void setU_USERAVATAR(String u_USERAVATAR)
    {
        U_USERAVATAR = u_USERAVATAR;
    }
}
