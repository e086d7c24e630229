/*
 * Plain mutable holder for one sensor's summary: sample count, first and last value, and minimum,
 * average and maximum. Setters store values as given with no checks, so nothing keeps min ≤ avg ≤
 * max or ties the average to the count. Every field is zero until set.
 */
package com.prirevan.gooddriver.capture;

public class SensorStatistics
{
    private int count;
    private float startValue, endValue;
    private float minValue, avgValue, maxValue;

    public float getStartValue()
    {
        return startValue;
    }

    public void setStartValue(float startValue)
    {
        this.startValue = startValue;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public float getAvgValue()
    {
        return avgValue;
    }

    public void setAvgValue(float avgValue)
    {
        this.avgValue = avgValue;
    }

    public float getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(float maxValue)
    {
        this.maxValue = maxValue;
    }

    public int getCount()
    {
        return count;
    }

    public void setMinValue(float minValue)
    {
        this.minValue = minValue;
    }

    public float getMinValue()
    {
        return minValue;
    }

    public void setEndValue(float endValue)
    {
        this.endValue = endValue;
    }

    public float getEndValue()
    {
        return endValue;
    }
}
