/*
 * Holds one coupon record as a plain mutable bean: three long ids, a title, a per-order usage
 * limit, a money amount and a validity rule. The validity rule is either a date range in
 * CR_VALID_START_DATE and CR_VALID_END_DATE or a day count in CR_VALID_SCOPE, and CR_VALID_TYPE
 * selects which one applies. The class stores all of these and leaves interpreting them to
 * callers. It extends Bean and is Serializable, so instances can travel as serialized objects.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;
import java.util.Date;

public class COUPON_RECORD extends Bean implements Serializable {
    /**
     * The constructor sets CR_VALID_TYPE to 0, which is neither of these values, so a record has
     * no validity type until setCR_VALID_TYPE is called.
     */
    public static final int CR_VALID_TYPE_RANGE = 1;
    public static final int CR_VALID_TYPE_DAY = 2;

    /**
     * These are three independent long ids, each 0 until set; the class does not relate them to
     * one another.
     */
    private long CR_ID;
    private long CIR_ID;
    private long C_ID;

    private String CR_TITLE; //标题

    private int CR_SINGLE_LIMIT_NUM; //单笔订单限使用的抵扣券数量 0:不限

    /**
     * CR_VALID_TYPE 有效期类型
     * #CR_VALID_TYPE_RANGE:日期范围
     * #CR_VALID_TYPE_DAY:有效天数
     * 根据该字段判断【CR_VALID_START_DATE】【CR_VALID_END_DATE】【CR_VALID_SCOPE】
     */
    private int CR_VALID_TYPE;

    /**
     * CR_VALID_SCOPE
     * 当CR_VALID_TYPE为CR_VALID_TYPE_DAY时：表示有效天数 从领取日开始算
     */
    private int CR_VALID_SCOPE;

    private Date CR_VALID_START_DATE; //有效期开始日期
    private Date CR_VALID_END_DATE; //有效期结束日期

    /**
     * The amount is held as a float that defaults to 0, and no rounding is applied on set or get.
     */
    private float CR_MONEY;

    public COUPON_RECORD() {
        this.CR_ID = 0;
        this.CIR_ID = 0;
        this.C_ID = 0;

        this.CR_TITLE = null;
        this.CR_SINGLE_LIMIT_NUM = 0;
        this.CR_VALID_TYPE = 0;
        this.CR_VALID_SCOPE = 0;
        this.CR_VALID_START_DATE = null;
        this.CR_VALID_END_DATE = null;
        this.CR_MONEY = 0;
    }

    public long getCIR_ID() {
        return CIR_ID;
    }

    public long getCR_ID() {
        return CR_ID;
    }

    public float getCR_MONEY() {
        return CR_MONEY;
    }

    public int getCR_SINGLE_LIMIT_NUM() {
        return CR_SINGLE_LIMIT_NUM;
    }

    public String getCR_TITLE() {
        return CR_TITLE;
    }

    public Date getCR_VALID_END_DATE() {
        return CR_VALID_END_DATE;
    }

    public int getCR_VALID_SCOPE() {
        return CR_VALID_SCOPE;
    }

    public Date getCR_VALID_START_DATE() {
        return CR_VALID_START_DATE;
    }

    public int getCR_VALID_TYPE() {
        return CR_VALID_TYPE;
    }

    public long getC_ID() {
        return C_ID;
    }

    public void setCIR_ID(long CIR_ID) {
        this.CIR_ID = CIR_ID;
    }

    public void setCR_ID(long CR_ID) {
        this.CR_ID = CR_ID;
    }

    public void setCR_MONEY(float CR_MONEY) {
        this.CR_MONEY = CR_MONEY;
    }

    public void setCR_SINGLE_LIMIT_NUM(int CR_SINGLE_LIMIT_NUM) {
        this.CR_SINGLE_LIMIT_NUM = CR_SINGLE_LIMIT_NUM;
    }

    public void setCR_TITLE(String CR_TITLE) {
        this.CR_TITLE = CR_TITLE;
    }

    public void setCR_VALID_END_DATE(Date CR_VALID_END_DATE) {
        this.CR_VALID_END_DATE = CR_VALID_END_DATE;
    }

    /**
     * These setters store values as given, with no check against CR_VALID_TYPE, so a record can
     * hold a day count and dates at the same time.
     */
    public void setCR_VALID_SCOPE(int CR_VALID_SCOPE) {
        this.CR_VALID_SCOPE = CR_VALID_SCOPE;
    }

    public void setCR_VALID_START_DATE(Date CR_VALID_START_DATE) {
        this.CR_VALID_START_DATE = CR_VALID_START_DATE;
    }

    public void setCR_VALID_TYPE(int CR_VALID_TYPE) {
        this.CR_VALID_TYPE = CR_VALID_TYPE;
    }

    public void setC_ID(long C_ID) {
        this.C_ID = C_ID;
    }
}
