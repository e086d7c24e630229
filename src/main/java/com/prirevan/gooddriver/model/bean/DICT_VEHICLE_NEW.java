/*
 * Holds one vehicle dictionary record as a serializable bean: an identity, brand, series and type
 * strings, three float condition values, integer weight, gearbox and tank data, front and rear
 * tire strings, and a series-level count. Each accessor reads or writes one field with no
 * validation, so callers own ranges and nulls. The two transient strings serve list display and
 * are skipped by Java serialization, so a deserialized copy returns null for both until they are
 * set again.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a non-transient field changes it and makes previously serialized instances
 * unreadable.
 */
public class DICT_VEHICLE_NEW implements Serializable {

    /**
     * Zero is the default for every numeric field here, so a record that was never filled cannot
     * be told apart from one whose value really is zero.
     */
    private int DVN_ID = 0;

    /**
     * String fields start as null rather than empty, so display code must null-check them.
     */
    private String DVN_BRAND = null;

    private String DVN_SERIES = null;

    private String DVN_TYPE = null;

    /**
     * Kept as a plain int, not a Date; the class imposes no encoding on it.
     */
    private int DVN_NOTIC_DATE = 0;

    private float DVN_URBAN_CONDITION = 0;

    private float DVN_SUBURBAN_CONDITION = 0;

    private float DVN_COMPREHENSIVE_CONDITION = 0;

    private int DVN_WEIGHT = 0;

    private int DVN_PL = 0;

    private int DVN_GEARBOXES = 0;

    private String DVN_GEARBOXES_TYPE = null;

    private String DVN_BRAND_LOGO = null;

    private int DVN_START_STOP = 0;

    private int DVN_OIL_VOLUME = 0;// 油箱容积(升)

    private String DVN_TIRES_FRONT = null;// 前轮胎

    private String DVN_TIRES_REAR = null;// 后轮胎

    private int DVNS_COUNT = 0;// 车系下的车型数

    /** List display only: the pinyin of the name and its index letter. */
    private transient String pinyin = null;

    /**
     * Paired with pinyin; being transient, it is not part of the serialized form and comes back as
     * null when an instance is read back.
     */
    private transient String key = null;

    /**
     * A compile-time constant, so javac inlines 8.88f into every class that reads it; changing the
     * value requires recompiling those callers too.
     */
    public static final float AVG_FUEL = 8.88f;

    public String getDVN_BRAND() {
        return DVN_BRAND;
    }

    public String getDVN_BRAND_LOGO() {
        return DVN_BRAND_LOGO;
    }

    public float getDVN_COMPREHENSIVE_CONDITION() {
        return DVN_COMPREHENSIVE_CONDITION;
    }

    public int getDVN_GEARBOXES() {
        return DVN_GEARBOXES;
    }

    public String getDVN_GEARBOXES_TYPE() {
        return DVN_GEARBOXES_TYPE;
    }

    public int getDVN_ID() {
        return DVN_ID;
    }

    public int getDVN_NOTIC_DATE() {
        return DVN_NOTIC_DATE;
    }

    public int getDVN_PL() {
        return DVN_PL;
    }

    public String getDVN_SERIES() {
        return DVN_SERIES;
    }

    public int getDVN_START_STOP() {
        return DVN_START_STOP;
    }

    public float getDVN_SUBURBAN_CONDITION() {
        return DVN_SUBURBAN_CONDITION;
    }

    public String getDVN_TYPE() {
        return DVN_TYPE;
    }

    public float getDVN_URBAN_CONDITION() {
        return DVN_URBAN_CONDITION;
    }

    public int getDVN_WEIGHT() {
        return DVN_WEIGHT;
    }

    public void setDVN_BRAND(String dVN_BRAND) {
        this.DVN_BRAND = dVN_BRAND;
    }

    public void setDVN_BRAND_LOGO(String dVN_BRAND_LOGO) {
        this.DVN_BRAND_LOGO = dVN_BRAND_LOGO;
    }

    public void setDVN_COMPREHENSIVE_CONDITION(float dVN_COMPREHENSIVE_CONDITION) {
        this.DVN_COMPREHENSIVE_CONDITION = dVN_COMPREHENSIVE_CONDITION;
    }

    public void setDVN_GEARBOXES(int dVN_GEARBOXES) {
        this.DVN_GEARBOXES = dVN_GEARBOXES;
    }

    public void setDVN_GEARBOXES_TYPE(String dVN_GEARBOXES_TYPE) {
        this.DVN_GEARBOXES_TYPE = dVN_GEARBOXES_TYPE;
    }

    public void setDVN_ID(int dVN_ID) {
        this.DVN_ID = dVN_ID;
    }

    public void setDVN_NOTIC_DATE(int dVN_NOTIC_DATE) {
        this.DVN_NOTIC_DATE = dVN_NOTIC_DATE;
    }

    public void setDVN_PL(int dVN_PL) {
        this.DVN_PL = dVN_PL;
    }

    public void setDVN_SERIES(String dVN_SERIES) {
        this.DVN_SERIES = dVN_SERIES;
    }

    public void setDVN_START_STOP(int dVN_START_STOP) {
        this.DVN_START_STOP = dVN_START_STOP;
    }

    public void setDVN_SUBURBAN_CONDITION(float dVN_SUBURBAN_CONDITION) {
        this.DVN_SUBURBAN_CONDITION = dVN_SUBURBAN_CONDITION;
    }

    public void setDVN_TYPE(String dVN_TYPE) {
        this.DVN_TYPE = dVN_TYPE;
    }

    public void setDVN_URBAN_CONDITION(float dVN_URBAN_CONDITION) {
        this.DVN_URBAN_CONDITION = dVN_URBAN_CONDITION;
    }

    public void setDVN_WEIGHT(int dVN_WEIGHT) {
        this.DVN_WEIGHT = dVN_WEIGHT;
    }

    public int getDVN_OIL_VOLUME() {
        return DVN_OIL_VOLUME;
    }

    public void setDVN_OIL_VOLUME(int dVN_OIL_VOLUME) {
        DVN_OIL_VOLUME = dVN_OIL_VOLUME;
    }

    public String getDVN_TIRES_FRONT() {
        return DVN_TIRES_FRONT;
    }

    public void setDVN_TIRES_FRONT(String dVN_TIRES_FRONT) {
        DVN_TIRES_FRONT = dVN_TIRES_FRONT;
    }

    public String getDVN_TIRES_REAR() {
        return DVN_TIRES_REAR;
    }

    public void setDVN_TIRES_REAR(String dVN_TIRES_REAR) {
        DVN_TIRES_REAR = dVN_TIRES_REAR;
    }

    public int getDVNS_COUNT() {
        return DVNS_COUNT;
    }

    public void setDVNS_COUNT(int dVNS_COUNT) {
        DVNS_COUNT = dVNS_COUNT;
    }

    /**
     * Null until setPinyin is called on this instance, including right after deserialization.
     */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
