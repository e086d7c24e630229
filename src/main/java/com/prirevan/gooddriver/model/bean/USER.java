/*
 * Holds a server user profile: identity, account and nickname, times, avatar path, location,
 * mobile, access token, passwords, security question and answer, level, experience, gold, skill
 * and driving stats, settings, vehicles, cards and third-party auth. SAFE_FLAG is a bit set in
 * which 0x0001 marks a password and 0x0002 a security question. addPassword ORs in the password
 * bit, and hasPassword and hasSafeQuestion test bits through _containFlags. U_TYPE 2 marks a
 * guest: getShowAccount then uses the nickname, and hasSafeQuestion is always false. Avatar paths
 * become full URLs through ImageUrls.withImageHost.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.net.task.ImageUrls;

import java.util.ArrayList;
import java.util.Date;

/**
 * 服务器用户信息
 */
@SuppressWarnings("FieldCanBeLocal")
public class USER extends Bean
{
    /**
     * 是否设置密码
     */
    private final static int FLAG_PASSWORD = 0x0001;
    /**
     * 是否设置安全问题
     */
    private final static int FLAG_SAFE_QUESTION = 0x0002;

    /**
     * The id defaults to 0 until set.
     */
    private int U_ID = 0;
    private int U_TYPE = 0;// 用户类型，2为访客
    /**
     * Starts at 0 (no bits), and a value of 3 means both bits are set. setSAFE_FLAG replaces the
     * whole set, unlike addPassword.
     */
    private int SAFE_FLAG = 0;

    private String U_ACCOUNT = null;
    private String U_NICKNAME = null;

    private Date U_TIME = null;
    private Date U_CURRENT_TIME = null;

    private String U_USERAVATAR = null;
    private String U_LOCATION = null;
    private String U_MOBILE = null;
    /**
     * The access token is null until set.
     */
    private String U_ACCESS_TOKEN = null;
    private String U_PASSWORD = null;
    private String U_PASSWORD_NEW = null;
    /**
     * The security question and answer are null until set, independent of the SAFE_FLAG bit.
     */
    private String U_SAFE_QUESTION = null;
    private String U_SAFE_ANSWER = null;

    private int U_LEVEL_EXP = 0;
    private int U_GOLD = 0;
    private int U_EXP_VALUE = 0;
    private int U_LEVEL_EXP_VALUE = 0;

    private int U_SKILL_LEVEL = 0;
    private int U_IS_OPEN = 0;
    private int U_SKILL_NEEDMILEAGE = 0;
    private int U_DRIVING_YEAR = 0;
    private int U_DRIVING_MILEAGE = 0;

    private USER_SETTING USER_SETTING = null;
    /**
     * The lists are null until set. Getters return the same list object, so edits made through it
     * change this user.
     */
    private ArrayList<USER_VEHICLE> USER_VEHICLEs = null;
    private ArrayList<SERVICE_PORT_SIMPLE> USER_CARDs = null;

    private USER_AUTH USER_AUTH;

    /**
     * The OR keeps the other bits: 0x0002 becomes 0x0003. Calling again changes nothing.
     */
    public void addPassword()
    {
        setSAFE_FLAG(getSAFE_FLAG() | FLAG_PASSWORD);
    }

    /**
     * Same result as formatAvatar(getU_USERAVATAR()); both delegate to ImageUrls.withImageHost.
     */
    public String getAvatar()
    {
        return ImageUrls.withImageHost(getU_USERAVATAR());
    }

    public int getExpPercent()
    {
        // A zero level value returns 0 instead of dividing by zero. The multiply by 100F happens
        // before the division, so the integer quotient cannot truncate to 0 first. Example: 45 of
        // 60 gives 75.0, which becomes 75, and 59 of 60 gives 98.33, which truncates to 98. There
        // is no cap, so experience above the level value gives more than 100.
        return getU_LEVEL_EXP_VALUE() == 0 ? 0 : (int) (100F * getU_EXP_VALUE() / getU_LEVEL_EXP_VALUE());
    }

    public String getName()
    {
        return getU_NICKNAME();
    }

    public int getSAFE_FLAG()
    {
        return SAFE_FLAG;
    }

    public String getShowAccount()
    {
        // Guests (U_TYPE 2) show their nickname; every other type shows U_ACCOUNT.
        return U_TYPE == 2 ? getName() : getU_ACCOUNT();// 访客账号
    }

    public USER_AUTH getUSER_AUTH()
    {
        return USER_AUTH;
    }

    public ArrayList<SERVICE_PORT_SIMPLE> getUSER_CARDs()
    {
        return USER_CARDs;
    }

    public com.prirevan.gooddriver.model.bean.USER_SETTING getUSER_SETTING()
    {
        return USER_SETTING;
    }

    public ArrayList<USER_VEHICLE> getUSER_VEHICLEs()
    {
        return USER_VEHICLEs;
    }

    public String getU_ACCESS_TOKEN()
    {
        return U_ACCESS_TOKEN;
    }

    public String getU_ACCOUNT()
    {
        return U_ACCOUNT;
    }

    public Date getU_CURRENT_TIME()
    {
        return U_CURRENT_TIME;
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

    public int getU_IS_OPEN()
    {
        return U_IS_OPEN;
    }

    public int getU_LEVEL_EXP()
    {
        return U_LEVEL_EXP;
    }

    public int getU_LEVEL_EXP_VALUE()
    {
        return U_LEVEL_EXP_VALUE;
    }

    public String getU_LOCATION()
    {
        return U_LOCATION;
    }

    public String getU_MOBILE()
    {
        return U_MOBILE;
    }

    public String getU_NICKNAME()
    {
        return U_NICKNAME;
    }

    public int getU_SKILL_LEVEL()
    {
        return U_SKILL_LEVEL;
    }

    public int getU_SKILL_NEEDMILEAGE()
    {
        return U_SKILL_NEEDMILEAGE;
    }

    public Date getU_TIME()
    {
        return U_TIME;
    }

    public int getU_TYPE()
    {
        return U_TYPE;
    }

    public String getU_USERAVATAR()
    {
        return U_USERAVATAR;
    }

    /**
     * True only when the 0x0001 bit is set.
     */
    public boolean hasPassword()
    {
        return _containFlags(FLAG_PASSWORD);
    }

    public boolean hasSafeQuestion()
    {
        // The guest check runs first, so a guest returns false even when the 0x0002 bit is set.
        return U_TYPE != 2 && _containFlags(FLAG_SAFE_QUESTION);
    }

    public void setSAFE_FLAG(int sAFE_FLAG)
    {
        SAFE_FLAG = sAFE_FLAG;
    }

    public void setUSER_AUTH(USER_AUTH uSER_AUTH)
    {
        USER_AUTH = uSER_AUTH;
    }

    public void setUSER_CARDs(ArrayList<SERVICE_PORT_SIMPLE> uSER_CARDs)
    {
        USER_CARDs = uSER_CARDs;
    }

    public void setUSER_SETTING(com.prirevan.gooddriver.model.bean.USER_SETTING uSER_SETTING)
    {
        USER_SETTING = uSER_SETTING;
    }

    public void setUSER_VEHICLEs(ArrayList<USER_VEHICLE> uSER_VEHICLEs)
    {
        USER_VEHICLEs = uSER_VEHICLEs;
    }

    public void setU_ACCESS_TOKEN(String uACCESSTOKEN)
    {
        U_ACCESS_TOKEN = uACCESSTOKEN;
    }

    public void setU_ACCOUNT(String uACCOUNT)
    {
        U_ACCOUNT = uACCOUNT;
    }

    public void setU_CURRENT_TIME(Date uCURRENTTIME)
    {
        U_CURRENT_TIME = uCURRENTTIME;
    }

    public void setU_DRIVING_MILEAGE(int uDRIVINGMILEAGE)
    {
        U_DRIVING_MILEAGE = uDRIVINGMILEAGE;
    }

    public void setU_DRIVING_YEAR(int uDRIVINGYEAR)
    {
        U_DRIVING_YEAR = uDRIVINGYEAR;
    }

    public void setU_EXP_VALUE(int uEXPVALUE)
    {
        U_EXP_VALUE = uEXPVALUE;
    }

    public void setU_GOLD(int uGOLD)
    {
        U_GOLD = uGOLD;
    }

    public void setU_ID(int u_ID)
    {
        U_ID = u_ID;
    }

    public void setU_IS_OPEN(int uISOPEN)
    {
        U_IS_OPEN = uISOPEN;
    }

    public void setU_LEVEL_EXP(int uLEVELEXP)
    {
        U_LEVEL_EXP = uLEVELEXP;
    }

    public void setU_LEVEL_EXP_VALUE(int uLEVELEXPVALUE)
    {
        U_LEVEL_EXP_VALUE = uLEVELEXPVALUE;
    }

    public void setU_LOCATION(String uLOCATION)
    {
        U_LOCATION = uLOCATION;
    }

    public void setU_MOBILE(String uMOBILE)
    {
        U_MOBILE = uMOBILE;
    }

    public void setU_NICKNAME(String u_NICKNAME)
    {
        U_NICKNAME = u_NICKNAME;
    }

    public void setU_SKILL_LEVEL(int uSKILLLEVEL)
    {
        U_SKILL_LEVEL = uSKILLLEVEL;
    }

    public void setU_SKILL_NEEDMILEAGE(int uSKILLNEEDMILEAGE)
    {
        U_SKILL_NEEDMILEAGE = uSKILLNEEDMILEAGE;
    }

    public void setU_TIME(Date uTIME)
    {
        U_TIME = uTIME;
    }

    public void setU_TYPE(int uTYPE)
    {
        U_TYPE = uTYPE;
    }

    public void setU_USERAVATAR(String uUSERAVATAR)
    {
        U_USERAVATAR = uUSERAVATAR;
    }

    /**
     * Requires every bit in flags to be present. With flags 0x0003 and SAFE_FLAG 0x0001, the AND
     * gives 0x0001, which is not 0x0003, so the result is false. A flags argument of 0 always
     * returns true.
     */
    private boolean _containFlags(int flags)
    {
        return ((getSAFE_FLAG() & flags) == flags);
    }

    /**
     * An avatar path as the server stores it, made into a full image URL.
     */
    public static String formatAvatar(String avatar)
    {
        // Static form for avatar paths that are not held on a USER instance.
        return ImageUrls.withImageHost(avatar);
    }

    public String getU_PASSWORD() {
        return U_PASSWORD;
    }

    public void setU_PASSWORD(String u_PASSWORD) {
        U_PASSWORD = u_PASSWORD;
    }

    public String getU_PASSWORD_NEW() {
        return U_PASSWORD_NEW;
    }

    public void setU_PASSWORD_NEW(String u_PASSWORD_NEW) {
        U_PASSWORD_NEW = u_PASSWORD_NEW;
    }

    public String getU_SAFE_QUESTION() {
        return U_SAFE_QUESTION;
    }

    public void setU_SAFE_QUESTION(String u_SAFE_QUESTION) {
        U_SAFE_QUESTION = u_SAFE_QUESTION;
    }

    public String getU_SAFE_ANSWER() {
        return U_SAFE_ANSWER;
    }

    public void setU_SAFE_ANSWER(String u_SAFE_ANSWER) {
        U_SAFE_ANSWER = u_SAFE_ANSWER;
    }
}
