/*
 * Holds three fuel calculation parameters with defaults 50, 0 and 0.75, exposed through plain
 * getters and setters.
 */
package com.prirevan.gooddriver.model.bean;

public class UV_FUEL_PARAMS extends Bean
{
    // 满载时进气歧管内的压力
    private float UV_FUEL_CAL_LOAD = 50F;

    // 体积效率修正系数
    private float UV_FUEL_VE_REVISER = 0F;

    // 体积效率
    private float UV_FUEL_VE = 0.75F;

    public float getUV_FUEL_CAL_LOAD()
    {
        return UV_FUEL_CAL_LOAD;
    }

    public float getUV_FUEL_VE()
    {
        return UV_FUEL_VE;
    }

    public float getUV_FUEL_VE_REVISER()
    {
        return UV_FUEL_VE_REVISER;
    }

    public void setUV_FUEL_CAL_LOAD(float uV_FUEL_CAL_LOAD)
    {
        UV_FUEL_CAL_LOAD = uV_FUEL_CAL_LOAD;
    }

    /**
     * Accepts any float; nothing keeps the value within a fraction range like the 0.75 default.
     */
    public void setUV_FUEL_VE(float uV_FUEL_VE)
    {
        UV_FUEL_VE = uV_FUEL_VE;
    }

    public void setUV_FUEL_VE_REVISER(float uV_FUEL_VE_REVISER)
    {
        UV_FUEL_VE_REVISER = uV_FUEL_VE_REVISER;
    }
}
