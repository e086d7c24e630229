/*
 * Holds one row of a monthly ranking. RM_-prefixed fields carry the row's own values,
 * DVN_-prefixed fields carry vehicle-related strings and numbers, and U_ and UV_ fields carry user
 * identifiers and display data. Each field has a plain getter and setter with no checks. The class
 * is Serializable but declares no serialVersionUID, so the JVM computes one from the class's
 * structure, and field changes alter that value.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class USER_RANK_MONTH implements Serializable {
    /**
     * The RM_TYPE_ constants run from 1 through 6 and share the RM_TYPE prefix. RM_TYPE defaults
     * to 0, which matches none of them, so an unset row equals no listed type.
     */
    public static final int RM_TYPE_EXPERIENCE = 3;
    public static final int RM_TYPE_FUEL = 1;
    public static final int RM_TYPE_JINCHOU = 4;
    public static final int RM_TYPE_MILEAGE = 2;
    public static final int RM_TYPE_SUV = 6;
    public static final int RM_TYPE_ZHONGJI = 5;
    private String DVN_BRAND = null;
    private String DVN_FUEL_TYPE = null;
    private int DVN_ID = 0;
    private String DVN_LOGO = null;
    private String DVN_NOTIC_DATE = null;
    /**
     * DVN_PL is an int, while DVN_NOTIC_DATE and the other DVN_ descriptors are plain strings.
     * None of them is converted or checked here.
     */
    private int DVN_PL = 0;
    private String DVN_SERIES = null;
    private String DVN_TYPE = null;
    /**
     * RM_EXT and RM_VAL are floats starting at 0.0, and RM_ID, RM_ROWNUMBER, RM_TYPE and RM_YM are
     * ints starting at 0. An unfilled row therefore reads as zeros rather than as missing data.
     */
    private float RM_EXT = 0.0f;
    private int RM_ID = 0;
    private int RM_ROWNUMBER = 0;
    private int RM_TYPE = 0;
    private float RM_VAL = 0.0f;
    private int RM_YM = 0;
    private int UV_ID = 0;
    private int U_ID = 0;
    private String U_NICKNAME = null;
    private String U_SKILL_LEVEL_TITLE = null;
    private String U_USERAVATAR = null;

    public String getDVN_BRAND() {
        return this.DVN_BRAND;
    }

    public String getDVN_FUEL_TYPE() {
        return this.DVN_FUEL_TYPE;
    }

    public int getDVN_ID() {
        return this.DVN_ID;
    }

    public String getDVN_LOGO() {
        return this.DVN_LOGO;
    }

    public String getDVN_NOTIC_DATE() {
        return this.DVN_NOTIC_DATE;
    }

    public int getDVN_PL() {
        return this.DVN_PL;
    }

    public String getDVN_SERIES() {
        return this.DVN_SERIES;
    }

    public String getDVN_TYPE() {
        return this.DVN_TYPE;
    }

    public float getRM_EXT() {
        return this.RM_EXT;
    }

    public int getRM_ID() {
        return this.RM_ID;
    }

    public int getRM_ROWNUMBER() {
        return this.RM_ROWNUMBER;
    }

    public int getRM_TYPE() {
        return this.RM_TYPE;
    }

    public float getRM_VAL() {
        return this.RM_VAL;
    }

    public int getRM_YM() {
        return this.RM_YM;
    }

    public int getUV_ID() {
        return this.UV_ID;
    }

    public int getU_ID() {
        return this.U_ID;
    }

    public String getU_NICKNAME() {
        return this.U_NICKNAME;
    }

    public String getU_SKILL_LEVEL_TITLE() {
        return this.U_SKILL_LEVEL_TITLE;
    }

    public String getU_USERAVATAR() {
        return this.U_USERAVATAR;
    }

    public void setDVN_BRAND(String brand) {
        this.DVN_BRAND = brand;
    }

    public void setDVN_FUEL_TYPE(String fuelType) {
        this.DVN_FUEL_TYPE = fuelType;
    }

    public void setDVN_ID(int i) {
        this.DVN_ID = i;
    }

    public void setDVN_LOGO(String brandLogo) {
        this.DVN_LOGO = brandLogo;
    }

    public void setDVN_NOTIC_DATE(String noticeDate) {
        this.DVN_NOTIC_DATE = noticeDate;
    }

    public void setDVN_PL(int i) {
        this.DVN_PL = i;
    }

    public void setDVN_SERIES(String series) {
        this.DVN_SERIES = series;
    }

    /**
     * The parameter is named model, but the value is written to DVN_TYPE and later returned by
     * getDVN_TYPE.
     */
    public void setDVN_TYPE(String model) {
        this.DVN_TYPE = model;
    }

    public void setRM_EXT(float f) {
        this.RM_EXT = f;
    }

    public void setRM_ID(int i) {
        this.RM_ID = i;
    }

    public void setRM_ROWNUMBER(int i) {
        this.RM_ROWNUMBER = i;
    }

    public void setRM_TYPE(int i) {
        this.RM_TYPE = i;
    }

    public void setRM_VAL(float f) {
        this.RM_VAL = f;
    }

    public void setRM_YM(int i) {
        this.RM_YM = i;
    }

    public void setUV_ID(int i) {
        this.UV_ID = i;
    }

    public void setU_ID(int i) {
        this.U_ID = i;
    }

    public void setU_NICKNAME(String nickname) {
        this.U_NICKNAME = nickname;
    }

    public void setU_SKILL_LEVEL_TITLE(String skillLevelTitle) {
        this.U_SKILL_LEVEL_TITLE = skillLevelTitle;
    }

    /**
     * Strings such as the avatar are stored as given and default to null, so null and empty values
     * pass straight through to readers.
     */
    public void setU_USERAVATAR(String avatar) {
        this.U_USERAVATAR = avatar;
    }
}
