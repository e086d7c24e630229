/*
 * Holds one computed result for a car: experience value, gold, level, level rank and percent,
 * undone task count, a title code with two title strings, ids, a day and mileage, plus a list of
 * CheckResult items. Every field starts at 0 or null and changes only through its setter, with no
 * range or consistency checks between fields.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class M_VALUE extends Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 当前车算出来的经验值
     */
    private int ExpValue = 0;
    /**
     * 当前车算出来的金币
     */
    private int Gold = 0;

    /**
     * 当前车所在经验等级
     */
    private int ExpLevel = 0;

    /**
     * Rank and percent are doubles while ExpValue and Gold are ints; nothing here derives one from
     * another, so they can disagree.
     */
    private double ExpLevelRank = 0;
    /**
     * 计算完成后经验百分比
     */
    private double ExpPercent = 0;

    private int TaskUndone = 0;

    private int Title = 0;
    private String TitleMileage = null;
    private String TitleAssess = null;

    private String Ids = null;

    private String R_DAY = null;

    private float Mileage = 0;

    /**
     * The field shares its name with the type CheckResult; inside this class a qualified name such
     * as CheckResult.x resolves to the field, not the type, while generic arguments like
     * ArrayList<CheckResult> still name the type.
     */
    private ArrayList<CheckResult> CheckResult = null;

    public ArrayList<CheckResult> getCheckResult() {
        return CheckResult;
    }

    public int getExpLevel() {
        return ExpLevel;
    }

    public double getExpLevelRank() {
        return ExpLevelRank;
    }

    public double getExpPercent() {
        return ExpPercent;
    }

    public int getExpValue() {
        return ExpValue;
    }

    public int getGold() {
        return Gold;
    }

    public String getIds() {
        return Ids;
    }

    public float getMileage() {
        return Mileage;
    }

    public String getR_DAY() {
        return R_DAY;
    }

    public int getTaskUndone() {
        return TaskUndone;
    }

    public int getTitle() {
        return Title;
    }

    public String getTitleAssess() {
        return TitleAssess;
    }

    public String getTitleMileage() {
        return TitleMileage;
    }

    /**
     * Stores the given list by reference; null is allowed and matches the default.
     */
    public void setCheckResult(ArrayList<CheckResult> checkResult) {
        CheckResult = checkResult;
    }

    public void setExpLevel(int expLevel) {
        ExpLevel = expLevel;
    }

    public void setExpLevelRank(double expLevelRank) {
        ExpLevelRank = expLevelRank;
    }

    public void setExpPercent(double expPercent) {
        ExpPercent = expPercent;
    }

    public void setExpValue(int expValue) {
        ExpValue = expValue;
    }

    public void setGold(int gold) {
        Gold = gold;
    }

    public void setIds(String ids) {
        Ids = ids;
    }

    public void setMileage(float mileage) {
        Mileage = mileage;
    }

    public void setR_DAY(String r_DAY) {
        R_DAY = r_DAY;
    }

    public void setTaskUndone(int taskUndone) {
        TaskUndone = taskUndone;
    }

    public void setTitle(int title) {
        Title = title;
    }

    public void setTitleAssess(String titleAssess) {
        TitleAssess = titleAssess;
    }

    public void setTitleMileage(String titleMileage) {
        TitleMileage = titleMileage;
    }

}
