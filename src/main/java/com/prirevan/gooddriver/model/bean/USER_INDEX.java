/*
 * Holds one user's profile as a serializable bean: identity, level and points, gold, like count,
 * location, a driving-year and a driving-mileage bracket code, one vehicle record and a list of
 * index records. Each field is filled through a plain setter that stores the value as given, with
 * no range check, and is read back through a matching getter. The two static lookups turn the
 * bracket codes into the display titles shown beside the constants. They need no instance, so a
 * caller can label a code without building a bean.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class USER_INDEX implements Serializable
{
    /**
     * Bracket codes for U_DRIVING_YEAR, numbered 1 to 5 in rising order of experience;
     * getDrivingYearTitle is the only code here that turns them into text.
     */
    public static final int U_DRIVING_YEAR_1 = 1; // 初出茅庐（1年以内）
    public static final int U_DRIVING_YEAR_2 = 2; // 熟练驾驶（3年以内）
    public static final int U_DRIVING_YEAR_3 = 3; // 经验丰富（5年以内）
    public static final int U_DRIVING_YEAR_4 = 4; // 驾驶达人（8年以内）
    public static final int U_DRIVING_YEAR_5 = 5; // 为人师表（8年以上）

    /**
     * Maps a bracket code to its title by exact match, e.g. 3 gives the 5-years title. Any other
     * value, including the field default 0, falls through the switch to null, so callers must
     * check the result before displaying it.
     */
    public static String getDrivingYearTitle(int uDrivingYear)
    {
        switch (uDrivingYear)
        {
            case U_DRIVING_YEAR_1:
                return "初出茅庐（1年以内）";
            case U_DRIVING_YEAR_2:
                return "熟练驾驶（3年以内）";
            case U_DRIVING_YEAR_3:
                return "经验丰富（5年以内）";
            case U_DRIVING_YEAR_4:
                return "驾驶达人（8年以内）";
            case U_DRIVING_YEAR_5:
                return "为人师表（8年以上）";
        }
        return null;
    }

    /**
     * Bracket codes for U_DRIVING_MILEAGE; the first three are upper bounds in kilometres and 4 is
     * the open bracket above 75000, so the four brackets do not overlap.
     */
    public static final int U_DRIVING_MILEAGE_1 = 1; // 小于等于15000公里
    public static final int U_DRIVING_MILEAGE_2 = 2; // 小于等于45000公里
    public static final int U_DRIVING_MILEAGE_3 = 3; // 小于等于75000公里
    public static final int U_DRIVING_MILEAGE_4 = 4; // 大于75000公里

    /**
     * Uses the same exact-match lookup as getDrivingYearTitle: e.g. 2 gives the 45000 km title,
     * while 0, 5 or a negative code returns null.
     */
    public static String getDrivingMileageTitle(int uDrivingMileage)
    {
        switch (uDrivingMileage)
        {
            case U_DRIVING_MILEAGE_1:
                return "小于等于15000公里";
            case U_DRIVING_MILEAGE_2:
                return "小于等于45000公里";
            case U_DRIVING_MILEAGE_3:
                return "小于等于75000公里";
            case U_DRIVING_MILEAGE_4:
                return "大于75000公里";
        }
        return null;
    }

    private int U_ID = 0;                   // 车主编号
    private String U_NICKNAME = null;       // 昵称
    private String U_USERAVATAR = null;     // 头像
    private int U_SKILL_LEVEL = 0;          // 用户等级
    private int U_LEVEL_EXP = 0;            // 等级需积分
    private int U_EXP_VALUE = 0;            // 当前积分
    private int U_LEVEL_EXP_VALUE = 0;      // 等级积分
    private String U_LOCATION = null;       // 地区
    private int U_GOLD = 0;                 // 金币
    private int U_LIKE_NUMBER = 0;          // 被赞总数
    private boolean U_ISLIKED = false;      // 是否点赞

    private int U_TYPE = 0;
    /**
     * Pass this to getDrivingYearTitle for its label: only 1 to 5 get a title, and the default 0
     * gives null. U_DRIVING_MILEAGE is labelled the same way with codes 1 to 4.
     */
    private int U_DRIVING_YEAR = 0; // 驾驶年限
    private int U_DRIVING_MILEAGE = 0; // 驾驶里程

    /**
     * The field shares its name with its type. Inside this class a bare USER_INDEX_VEHICLE in an
     * expression resolves to this field, so static members of that type must be reached through
     * the full package name.
     */
    private USER_INDEX_VEHICLE USER_INDEX_VEHICLE = null;
    /**
     * Null until setUSER_INDEX_INFOs is called. The getter and setter pass the list reference
     * itself, so changes a caller makes to the returned list show up in this bean.
     */
    private ArrayList<USER_INDEX_RECORD> USER_INDEX_INFOs = null;

    public ArrayList<USER_INDEX_RECORD> getUSER_INDEX_INFOs()
    {
        return USER_INDEX_INFOs;
    }

    public USER_INDEX_VEHICLE getUSER_INDEX_VEHICLE()
    {
        return USER_INDEX_VEHICLE;
    }

    public int getU_DRIVING_MILEAGE()
    {
        return U_DRIVING_MILEAGE;
    }

    public int getU_DRIVING_YEAR()
    {
        return U_DRIVING_YEAR;
    }

    public int getU_EXP_VALUE()
    {
        return U_EXP_VALUE;
    }

    public int getU_GOLD()
    {
        return U_GOLD;
    }

    public int getU_ID()
    {
        return U_ID;
    }

    public boolean getU_ISLIKED()
    {
        return U_ISLIKED;
    }

    public int getU_LEVEL_EXP()
    {
        return U_LEVEL_EXP;
    }

    public int getU_LEVEL_EXP_VALUE()
    {
        return U_LEVEL_EXP_VALUE;
    }

    public int getU_LIKE_NUMBER()
    {
        return U_LIKE_NUMBER;
    }

    public String getU_LOCATION()
    {
        return U_LOCATION;
    }

    public String getU_NICKNAME()
    {
        return U_NICKNAME;
    }

    public int getU_SKILL_LEVEL()
    {
        return U_SKILL_LEVEL;
    }

    public int getU_TYPE()
    {
        return U_TYPE;
    }

    public String getU_USERAVATAR()
    {
        return U_USERAVATAR;
    }

    public void setUSER_INDEX_INFOs(ArrayList<USER_INDEX_RECORD> uSER_INDEX_INFOs)
    {
        USER_INDEX_INFOs = uSER_INDEX_INFOs;
    }

    public void setUSER_INDEX_VEHICLE(USER_INDEX_VEHICLE uSER_INDEX_VEHICLE)
    {
        USER_INDEX_VEHICLE = uSER_INDEX_VEHICLE;
    }

    public void setU_DRIVING_MILEAGE(int uDRIVING_MILEAGE)
    {
        U_DRIVING_MILEAGE = uDRIVING_MILEAGE;
    }

    public void setU_DRIVING_YEAR(int uDRIVING_YEAR)
    {
        U_DRIVING_YEAR = uDRIVING_YEAR;
    }

    public void setU_EXP_VALUE(int uEXP_VALUE)
    {
        U_EXP_VALUE = uEXP_VALUE;
    }

    public void setU_GOLD(int uGOLD)
    {
        U_GOLD = uGOLD;
    }

    public void setU_ID(int uID)
    {
        U_ID = uID;
    }

    public void setU_ISLIKED(boolean uISLIKED)
    {
        U_ISLIKED = uISLIKED;
    }

    public void setU_LEVEL_EXP(int uLEVEL_EXP)
    {
        U_LEVEL_EXP = uLEVEL_EXP;
    }

    public void setU_LEVEL_EXP_VALUE(int uLEVEL_EXP_VALUE)
    {
        U_LEVEL_EXP_VALUE = uLEVEL_EXP_VALUE;
    }

    public void setU_LIKE_NUMBER(int uLIKE_NUMBER)
    {
        U_LIKE_NUMBER = uLIKE_NUMBER;
    }

    public void setU_LOCATION(String uLOCATION)
    {
        U_LOCATION = uLOCATION;
    }

    public void setU_NICKNAME(String uNICKNAME)
    {
        U_NICKNAME = uNICKNAME;
    }

    public void setU_SKILL_LEVEL(int uSKILL_LEVEL)
    {
        U_SKILL_LEVEL = uSKILL_LEVEL;
    }

    public void setU_TYPE(int uTYPE)
    {
        U_TYPE = uTYPE;
    }

    public void setU_USERAVATAR(String uUSERAVATAR)
    {
        U_USERAVATAR = uUSERAVATAR;
    }
}
