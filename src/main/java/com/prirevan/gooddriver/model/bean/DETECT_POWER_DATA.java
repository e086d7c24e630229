/*
 * Holds one power-supply voltage recording. Five voltage figures each sit next to an integer time.
 * The sample series arrives as two comma-separated strings, voltages and time, and is turned into
 * number lists only when first asked for. The getTimes and getValues methods parse their string on
 * first call, cache the list in a field and return that cached list on every later call.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.util.StringUtils;

import java.util.ArrayList;

public class DETECT_POWER_DATA extends Bean
{
    /**
     * Each voltage value here has a matching _time field below with the same stem, for example
     * voltage_min and voltage_min_time.
     */
    private double voltage_before = 0;
    private double voltage_dropValue = 0;
    private double voltage_min = 0;
    private double voltage_after = 0;
    private double voltage_LastValue = 0;

    private int voltage_before_time = 0;
    private int voltage_dropValue_time = 0;
    private int voltage_min_time = 0;
    private int voltage_after_time = 0;
    private int voltage_LastValue_time = 0;

    private String voltages = null;
    private String time = null;

    /**
     * These caches stay null until the matching getter parses its string. After that, the getter
     * returns the cache without reading the string again.
     */
    private ArrayList<Integer> times = null;
    private ArrayList<Double> values = null;

    public String getTime()
    {
        return time;
    }

    /**
     * This returns the cache if it exists. Otherwise it splits time on commas and parses each
     * token as an int, so "0,10,25" becomes [0, 10, 25]. If time counts as empty under
     * StringUtils.isEmpty, it returns null and caches nothing, so the next call checks the string
     * again.
     */
    public ArrayList<Integer> getTimes()
    {
        if (times != null)
        {
            return times;
        } else if (!StringUtils.isEmpty(time))
        {
            String[] ss = StringUtils.split(time, ",");
            times = new ArrayList<>();
            for (String s : ss)
            {
                // Integer.parseInt throws NumberFormatException on a token such as "1.5" or one
                // with spaces. The exception goes up to the caller.
                int value = Integer.parseInt(s);
                times.add(value);
            }
            return times;
        }
        return null;
    }

    /**
     * This works like getTimes but reads voltages and uses Double.parseDouble, so "12.6,11.9"
     * becomes [12.6, 11.9]. The two lists are not checked for equal length, so pairing a value
     * with its time by index depends on the strings having matching counts.
     */
    public ArrayList<Double> getValues()
    {
        if (values != null)
        {
            return values;
        } else if (!StringUtils.isEmpty(voltages))
        {
            String[] ss = StringUtils.split(voltages, ",");
            values = new ArrayList<>();
            for (String s : ss)
            {
                double value = Double.parseDouble(s);
                values.add(value);
            }
            return values;
        }
        return null;
    }

    public double getVoltage_LastValue()
    {
        return voltage_LastValue;
    }

    public int getVoltage_LastValue_time()
    {
        return voltage_LastValue_time;
    }

    public double getVoltage_after()
    {
        return voltage_after;
    }

    public int getVoltage_after_time()
    {
        return voltage_after_time;
    }

    public double getVoltage_before()
    {
        return voltage_before;
    }

    public int getVoltage_before_time()
    {
        return voltage_before_time;
    }

    public double getVoltage_dropValue()
    {
        return voltage_dropValue;
    }

    public int getVoltage_dropValue_time()
    {
        return voltage_dropValue_time;
    }

    public double getVoltage_min()
    {
        return voltage_min;
    }

    public int getVoltage_min_time()
    {
        return voltage_min_time;
    }

    public String getVoltages()
    {
        return voltages;
    }

    /**
     * Setting a new string does not clear times. Once getTimes has built its list, that list keeps
     * its old values.
     */
    public void setTime(String time)
    {
        this.time = time;
    }

    public void setVoltage_LastValue(double voltage_LastValue)
    {
        this.voltage_LastValue = voltage_LastValue;
    }

    public void setVoltage_LastValue_time(int voltage_LastValue_time)
    {
        this.voltage_LastValue_time = voltage_LastValue_time;
    }

    public void setVoltage_after(double voltage_after)
    {
        this.voltage_after = voltage_after;
    }

    public void setVoltage_after_time(int voltage_after_time)
    {
        this.voltage_after_time = voltage_after_time;
    }

    public void setVoltage_before(double voltage_before)
    {
        this.voltage_before = voltage_before;
    }

    public void setVoltage_before_time(int voltage_before_time)
    {
        this.voltage_before_time = voltage_before_time;
    }

    public void setVoltage_dropValue(double voltage_dropValue)
    {
        this.voltage_dropValue = voltage_dropValue;
    }

    public void setVoltage_dropValue_time(int voltage_dropValue_time)
    {
        this.voltage_dropValue_time = voltage_dropValue_time;
    }

    public void setVoltage_min(double voltage_min)
    {
        this.voltage_min = voltage_min;
    }

    public void setVoltage_min_time(int voltage_min_time)
    {
        this.voltage_min_time = voltage_min_time;
    }

    /**
     * Setting a new string does not clear values. Once getValues has built its list, that list
     * keeps its old values.
     */
    public void setVoltages(String voltages)
    {
        this.voltages = voltages;
    }
}
