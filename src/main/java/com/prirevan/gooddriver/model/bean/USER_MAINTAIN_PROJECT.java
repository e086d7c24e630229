/*
 * Serializable record of one maintenance project for a vehicle: intervals by mileage and months,
 * code and name, how many times it was done, the last mileage and time, what remains of each,
 * percentages and a cycle-reset flag. Values come in through plain setters. The only logic is
 * isTimeOut, which combines the intervals with the remaining mileage and time, with help from
 * ManualHelper, to say whether the project is overdue.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.session.ManualHelper;

import java.io.Serializable;
import java.util.Date;

// 车辆保养项目信息
public class USER_MAINTAIN_PROJECT extends Bean implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final int DMIC_ID_9 = 9;
    public static final int DMIC_ID_10 = 10;
    public static final int DMIC_ID_11 = 11;
    public static final int DMIC_ID_12 = 12;
    public static final int DMIC_ID_13 = 13;
    public static final int DMIC_ID_14 = 14;

    /**
     * Values for UVMN_IS_CYCLE; the field starts at the default 0.
     */
    public static final int UVMN_IS_CYCLE_DEFAULT = 0; //默认保养周期
    public static final int UVMN_IS_CYCLE_NONE = 1; //不回到默认保养周期

    private int UMC_MILEAGE_INTERVAL = 0;         // 保养里程间隔 <= 0表示不保养
    private int UMC_MONTH_INTERVAL = 0;           // 保养日期间隔 <= 0表示不保养

    private String DMI_CODE;
    private String DMI_NAME;

    private int DMI_TIMES;	                 // 总保养项目次数
    private int DMI_LAST_MILEAGE;            // 上次保养里程
    private Date DMI_LAST_TIME;              // 上次保养时间
    private float DMI_MILEAGE;	             // 剩余里程　//负数表示超出里程，正常表示剩余里程
    private int DMI_TIME;	                 // 剩余时间　//负数表示超出时间，正常表示剩余日期

    /**
     * Stored as given, with no range check.
     */
    private int DMI_PERCENT_MILEAGE;	     // 百分比里程
    private int DMI_PERCENT_TIME;	         // 百分比时间

    private int UVMN_IS_CYCLE = UVMN_IS_CYCLE_DEFAULT;                 // 是否重置保养周期

    public int getDMIC_ID()
    {
        return DMIC_ID;
    }

    public String getDMIC_NAME()
    {
        return DMIC_NAME;
    }

    public String getDMI_CODE()
    {
        return DMI_CODE;
    }

    public int getDMI_LAST_MILEAGE()
    {
        return DMI_LAST_MILEAGE;
    }

    /**
     * Returns the stored Date itself, so mutating it changes this project's last time.
     */
    public Date getDMI_LAST_TIME()
    {
        return DMI_LAST_TIME;
    }

    public float getDMI_MILEAGE()
    {
        return DMI_MILEAGE;
    }

    public String getDMI_NAME()
    {
        return DMI_NAME;
    }

    public int getDMI_PERCENT_MILEAGE()
    {
        return DMI_PERCENT_MILEAGE;
    }

    public int getDMI_PERCENT_TIME()
    {
        return DMI_PERCENT_TIME;
    }

    public int getDMI_TIME()
    {
        return DMI_TIME;
    }

    public int getDMI_TIMES()
    {
        return DMI_TIMES;
    }

    public int getUMC_MILEAGE_INTERVAL()
    {
        return UMC_MILEAGE_INTERVAL;
    }

    public int getUMC_MONTH_INTERVAL()
    {
        return UMC_MONTH_INTERVAL;
    }

    public int getUVMN_IS_CYCLE()
    {
        return UVMN_IS_CYCLE;
    }

    /**
     * Declared after the getters that use them, which Java allows; they hold 0 and null until
     * their setters run.
     */
    private int DMIC_ID = 0;
    private String DMIC_NAME = null;

    /**
     * True if either clause holds, checked left to right with short-circuit. In the first, the
     * mileage interval must pass ManualHelper.isPositive and DMI_MILEAGE must be below 0. In the
     * second, the month interval must pass ManualHelper.isValidPercent and DMI_TIME must be below
     * 0. E.g. if isPositive accepts an interval of 5000 and DMI_MILEAGE is -200, the result is
     * true and the time clause is never evaluated. A remaining value of exactly 0 never counts as
     * overdue.
     */
    public boolean isTimeOut()
    {
        return (ManualHelper.isPositive(getUMC_MILEAGE_INTERVAL()) && getDMI_MILEAGE() < 0) || (ManualHelper.isValidPercent(getUMC_MONTH_INTERVAL()) && getDMI_TIME() < 0);
    }

    public void setDMIC_ID(int dMIC_ID)
    {
        DMIC_ID = dMIC_ID;
    }

    public void setDMIC_NAME(String dMIC_NAME)
    {
        DMIC_NAME = dMIC_NAME;
    }

    public void setDMI_CODE(String dMI_CODE)
    {
        DMI_CODE = dMI_CODE;
    }

    public void setDMI_LAST_MILEAGE(int dMI_LAST_MILEAGE)
    {
        DMI_LAST_MILEAGE = dMI_LAST_MILEAGE;
    }

    public void setDMI_LAST_TIME(Date dMI_LAST_TIME)
    {
        DMI_LAST_TIME = dMI_LAST_TIME;
    }

    public void setDMI_MILEAGE(float dMI_MILEAGE)
    {
        DMI_MILEAGE = dMI_MILEAGE;
    }

    public void setDMI_NAME(String dMI_NAME)
    {
        DMI_NAME = dMI_NAME;
    }

    public void setDMI_PERCENT_MILEAGE(int dMI_PERCENT_MILEAGE)
    {
        DMI_PERCENT_MILEAGE = dMI_PERCENT_MILEAGE;
    }

    public void setDMI_PERCENT_TIME(int dMI_PERCENT_TIME)
    {
        DMI_PERCENT_TIME = dMI_PERCENT_TIME;
    }

    public void setDMI_TIME(int dMI_TIME)
    {
        DMI_TIME = dMI_TIME;
    }

    public void setDMI_TIMES(int dMI_TIMES)
    {
        DMI_TIMES = dMI_TIMES;
    }

    public void setUMC_MILEAGE_INTERVAL(int uMC_MILEAGE_INTERVAL)
    {
        UMC_MILEAGE_INTERVAL = uMC_MILEAGE_INTERVAL;
    }

    public void setUMC_MONTH_INTERVAL(int uMC_MONTH_INTERVAL)
    {
        UMC_MONTH_INTERVAL = uMC_MONTH_INTERVAL;
    }

    public void setUVMN_IS_CYCLE(int uVMN_IS_CYCLE)
    {
        UVMN_IS_CYCLE = uVMN_IS_CYCLE;
    }
}
