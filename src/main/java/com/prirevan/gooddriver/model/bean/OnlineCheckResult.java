/*
 * Holds one reading from a check, keyed by Id and Key: its normal value and minimum, the current
 * value with its level and text, and a long-term level, text and value. All state sits in plain
 * fields set and read through accessors with no validation.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class OnlineCheckResult extends Bean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Id
     */
    private int Id = 0;
    /**
     * PID
     */
    private String Key = null;
    /**
     * 正常值
     */
    private float NormalValue = 0;
    /**
     * 正常最小值
     */
    public float NormalMin = 0;

    private float CurrentValue = 0;

    /**
     * Level and LongTermLevel are separate int codes for the current and long-term readings;
     * nothing here links them or checks their range.
     */
    private int Level = 0;

    private String Text = null;

    private int LongTermLevel = 0;

    private String LongTermText = null;

    private float LongTermValue = 0;

    public float getCurrentValue() {
        return CurrentValue;
    }

    public int getId() {
        return Id;
    }

    public String getKey() {
        return Key;
    }

    public int getLevel() {
        return Level;
    }

    public int getLongTermLevel() {
        return LongTermLevel;
    }

    public String getLongTermText() {
        return LongTermText;
    }

    public float getLongTermValue() {
        return LongTermValue;
    }

    /**
     * Reads NormalMin, which is public and can also be written directly without going through
     * setNormalMin.
     */
    public float getNormalMin() {
        return NormalMin;
    }

    public float getNormalValue() {
        return NormalValue;
    }

    public String getText() {
        return Text;
    }

    public void setCurrentValue(float currentValue) {
        CurrentValue = currentValue;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public void setLongTermLevel(int longTermLevel) {
        LongTermLevel = longTermLevel;
    }

    public void setLongTermText(String longTermText) {
        LongTermText = longTermText;
    }

    public void setLongTermValue(float longTermValue) {
        LongTermValue = longTermValue;
    }

    public void setNormalMin(float normalMin) {
        NormalMin = normalMin;
    }

    public void setNormalValue(float normalValue) {
        NormalValue = normalValue;
    }

    public void setText(String text) {
        Text = text;
    }

}
