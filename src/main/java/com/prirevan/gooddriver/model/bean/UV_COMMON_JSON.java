/*
 * Holds common vehicle parameters with defaults: speed adjustment 5, load weight 60, windward area
 * 3.0 and air resistance coefficient 0.36, plus a gear change rules string that stays null until
 * set.
 */
package com.prirevan.gooddriver.model.bean;

public class UV_COMMON_JSON extends Bean
{
    // 车速修正值
    private int UV_SPEED_ADJUST = 5;
    // 换挡规则
    private String UV_GEAR_CHANGE_RULES = null;
    // 额定载重量
    private int UV_LOAD_WEIGHT = 60;
    // 迎风面积
    private float UV_WINDWARD_AREA = 3.0f;
    // 空气阻力系数
    private float UV_AIR_RESISTANCE = 0.36f;

    public float getUV_AIR_RESISTANCE()
    {
        return UV_AIR_RESISTANCE;
    }

    /**
     * Returns the rules as plain text and null when never set, so callers must check for null
     * before reading it.
     */
    public String getUV_GEAR_CHANGE_RULES()
    {
        return UV_GEAR_CHANGE_RULES;
    }

    /**
     * Kept as an int, so fractional load weights are not stored here.
     */
    public int getUV_LOAD_WEIGHT()
    {
        return UV_LOAD_WEIGHT;
    }

    public int getUV_SPEED_ADJUST()
    {
        return UV_SPEED_ADJUST;
    }

    public float getUV_WINDWARD_AREA()
    {
        return UV_WINDWARD_AREA;
    }

    public void setUV_AIR_RESISTANCE(float uV_AIR_RESISTANCE)
    {
        UV_AIR_RESISTANCE = uV_AIR_RESISTANCE;
    }

    public void setUV_GEAR_CHANGE_RULES(String uV_GEAR_CHANGE_RULES)
    {
        UV_GEAR_CHANGE_RULES = uV_GEAR_CHANGE_RULES;
    }

    public void setUV_LOAD_WEIGHT(int uV_LOAD_WEIGHT)
    {
        UV_LOAD_WEIGHT = uV_LOAD_WEIGHT;
    }

    public void setUV_SPEED_ADJUST(int uV_SPEED_ADJUST)
    {
        UV_SPEED_ADJUST = uV_SPEED_ADJUST;
    }

    /**
     * Accepts any float with no check against zero or negative areas.
     */
    public void setUV_WINDWARD_AREA(float uV_WINDWARD_AREA)
    {
        UV_WINDWARD_AREA = uV_WINDWARD_AREA;
    }
}
