/*
 * Holds one manual entry for the vehicle model DVN_ID. Its table columns cover its ids, month and
 * mileage intervals, first and second check points, warranty limits and source fields. It also
 * holds display strings for brand, series, type and logo, plus an optional list of
 * DICT_MANUAL_CYCLE items. The class only stores values, and the cycle list is attached solely
 * through its setter.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

public class DICT_MANUAL extends Bean {

    // 表字段
    private int LDM_ID; // 本地Id
    /**
     * DM_ID is separate from the local LDM_ID; DICT_MANUAL_CYCLE also has a DM_ID field, so the
     * same value can be matched across both beans.
     */
    private int DM_ID; // 养护手册Id
    private int DVN_ID; // 车型Id
    /**
     * Month and mileage values are kept as separate ints, and this class neither converts nor
     * compares them.
     */
    private int DM_MONTH_INTERVAL; // 交验月间隔
    private int DM_MILEAGE_INTERVAL; // 交验里程间隔
    private int DM_FIRST_MONTH; // 第一次交验月份
    private int DM_FIRST_MILEAGE; // 第一次交验里程
    private int DM_SECOND_MONTH; // 第二次交验月份
    private int DM_SECOND_MILEAGE; // 第二次交验里程
    private int DM_QUALITY_MONTH; // 保修时间
    private int DM_QUALITY_MILEAGE; // 保修里程
    /**
     * This class defines no constants or meaning for the source type and id; both start at 0.
     */
    private int DM_SOURCE_TYPE;
    private int DM_SOURCE_ID;

    // VIEW字段
    private String DVN_BRAND;
    private String DVN_SERIES;
    private String DVN_TYPE;
    private String DVN_BRAND_LOGO;

    /**
     * The constructor does not touch this list, so it keeps Java's default null and callers must
     * null-check it before iterating.
     */
    private ArrayList<DICT_MANUAL_CYCLE> DICT_MANUAL_CYCLEs; // 循环

    /**
     * Every int starts at 0 and every string at null, so an unfilled manual reads as zero
     * intervals and zero check points.
     */
    public DICT_MANUAL() {
        // 表字段
        this.LDM_ID = 0; // 本地Id
        this.DM_ID = 0; // 养护手册Id
        this.DVN_ID = 0; // 车型Id
        this.DM_MONTH_INTERVAL = 0; // 交验月间隔
        this.DM_MILEAGE_INTERVAL = 0; // 交验里程间隔
        this.DM_FIRST_MONTH = 0; // 第一次交验月份
        this.DM_FIRST_MILEAGE = 0; // 第一次交验里程
        this.DM_SECOND_MONTH = 0; // 第二次交验月份
        this.DM_SECOND_MILEAGE = 0; // 第二次交验里程
        this.DM_QUALITY_MONTH = 0; // 保修时间
        this.DM_QUALITY_MILEAGE = 0; // 保修里程
        this.DM_SOURCE_TYPE = 0;
        this.DM_SOURCE_ID = 0;
        // VIEW字段
        this.DVN_BRAND = null;
        this.DVN_SERIES = null;
        this.DVN_TYPE = null;
        this.DVN_BRAND_LOGO = null;
    }

    public ArrayList<DICT_MANUAL_CYCLE> getDICT_MANUAL_CYCLEs() {
        return DICT_MANUAL_CYCLEs;
    }

    public int getDM_FIRST_MILEAGE() {
        return DM_FIRST_MILEAGE;
    }

    public int getDM_FIRST_MONTH() {
        return DM_FIRST_MONTH;
    }

    public int getDM_ID() {
        return DM_ID;
    }

    public int getDM_MILEAGE_INTERVAL() {
        return DM_MILEAGE_INTERVAL;
    }

    public int getDM_MONTH_INTERVAL() {
        return DM_MONTH_INTERVAL;
    }

    public int getDM_QUALITY_MILEAGE() {
        return DM_QUALITY_MILEAGE;
    }

    public int getDM_QUALITY_MONTH() {
        return DM_QUALITY_MONTH;
    }

    public int getDM_SECOND_MILEAGE() {
        return DM_SECOND_MILEAGE;
    }

    public int getDM_SECOND_MONTH() {
        return DM_SECOND_MONTH;
    }

    public int getDM_SOURCE_ID() {
        return DM_SOURCE_ID;
    }

    public int getDM_SOURCE_TYPE() {
        return DM_SOURCE_TYPE;
    }

    public String getDVN_BRAND() {
        return DVN_BRAND;
    }

    public String getDVN_BRAND_LOGO() {
        return DVN_BRAND_LOGO;
    }

    public int getDVN_ID() {
        return DVN_ID;
    }

    public String getDVN_SERIES() {
        return DVN_SERIES;
    }

    public String getDVN_TYPE() {
        return DVN_TYPE;
    }

    public int getLDM_ID() {
        return LDM_ID;
    }

    public void setDICT_MANUAL_CYCLEs(
            ArrayList<DICT_MANUAL_CYCLE> dICT_MANUAL_CYCLEs) {
        // Stores the list reference as passed, so later changes to that list are visible through
        // getDICT_MANUAL_CYCLEs.
        DICT_MANUAL_CYCLEs = dICT_MANUAL_CYCLEs;
    }

    public void setDM_FIRST_MILEAGE(int dM_FIRST_MILEAGE) {
        DM_FIRST_MILEAGE = dM_FIRST_MILEAGE;
    }

    public void setDM_FIRST_MONTH(int dM_FIRST_MONTH) {
        DM_FIRST_MONTH = dM_FIRST_MONTH;
    }

    public void setDM_ID(int dM_ID) {
        DM_ID = dM_ID;
    }

    public void setDM_MILEAGE_INTERVAL(int dM_MILEAGE_INTERVAL) {
        DM_MILEAGE_INTERVAL = dM_MILEAGE_INTERVAL;
    }

    public void setDM_MONTH_INTERVAL(int dM_MONTH_INTERVAL) {
        DM_MONTH_INTERVAL = dM_MONTH_INTERVAL;
    }

    public void setDM_QUALITY_MILEAGE(int dM_QUALITY_MILEAGE) {
        DM_QUALITY_MILEAGE = dM_QUALITY_MILEAGE;
    }

    public void setDM_QUALITY_MONTH(int dM_QUALITY_MONTH) {
        DM_QUALITY_MONTH = dM_QUALITY_MONTH;
    }

    public void setDM_SECOND_MILEAGE(int dM_SECOND_MILEAGE) {
        DM_SECOND_MILEAGE = dM_SECOND_MILEAGE;
    }

    public void setDM_SECOND_MONTH(int dM_SECOND_MONTH) {
        DM_SECOND_MONTH = dM_SECOND_MONTH;
    }

    public void setDM_SOURCE_ID(int dM_SOURCE_ID) {
        DM_SOURCE_ID = dM_SOURCE_ID;
    }

    public void setDM_SOURCE_TYPE(int dM_SOURCE_TYPE) {
        DM_SOURCE_TYPE = dM_SOURCE_TYPE;
    }

    public void setDVN_BRAND(String dVN_BRAND) {
        DVN_BRAND = dVN_BRAND;
    }

    public void setDVN_BRAND_LOGO(String dVN_BRAND_LOGO) {
        DVN_BRAND_LOGO = dVN_BRAND_LOGO;
    }

    public void setDVN_ID(int dVN_ID) {
        DVN_ID = dVN_ID;
    }

    public void setDVN_SERIES(String dVN_SERIES) {
        DVN_SERIES = dVN_SERIES;
    }

    public void setDVN_TYPE(String dVN_TYPE) {
        DVN_TYPE = dVN_TYPE;
    }

    public void setLDM_ID(int lDM_ID) {
        LDM_ID = lDM_ID;
    }

}
