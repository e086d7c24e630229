/*
 * Serializable vehicle record attached to USER_INDEX: a vehicle reference and id, tire pressures
 * and gas as strings, oil volume, total and correction mileage, and age. getCurrentMileage is the
 * only derived value. It uses an explicitly set current mileage when there is one, and otherwise
 * adds the correction to the total.
 */
package com.prirevan.gooddriver.model.bean;

import java.io.Serializable;

public class USER_INDEX_VEHICLE extends Bean implements Serializable
{
    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private DICT_VEHICLE_NEW DICT_VEHICLE_NEW;
    private int DVN_ID = 0;
    private String DGT_FRONT_TIRES = null;       // 前胎胎压
    private String DGT_REAR_TIRES = null;        // 后胎胎压
    private String UV_GAS = null;
    private int UV_OIL_VOLUME = 0;
    private float UV_T_MILEAGE = 0;       // 总里程
    private float UV_CORRECTION_KILO = 0; // 修正里程
    /**
     * -1 marks "not set". The exact float compare in getCurrentMileage works because -1 is
     * represented exactly.
     */
    private float currentMileage = -1;          // 当前里程
    private int UV_AGE = 0;               // 车龄

    /**
     * E.g. with a total of 12000 and a correction of 500, this gives 12500 while unset; after
     * setCurrentMileage(13000) it gives 13000.
     */
    public float getCurrentMileage()
    {
        return currentMileage == -1 ? (UV_T_MILEAGE + UV_CORRECTION_KILO) : currentMileage;
    }

    public String getDGT_FRONT_TIRES()
    {
        return DGT_FRONT_TIRES;
    }

    public String getDGT_REAR_TIRES()
    {
        return DGT_REAR_TIRES;
    }

    public DICT_VEHICLE_NEW getDICT_VEHICLE_NEW()
    {
        return DICT_VEHICLE_NEW;
    }

    public int getDVN_ID()
    {
        return DVN_ID;
    }

    public int getUV_AGE()
    {
        return UV_AGE;
    }

    public float getUV_CORRECTION_KILO()
    {
        return UV_CORRECTION_KILO;
    }

    public String getUV_GAS()
    {
        return UV_GAS;
    }

    public int getUV_OIL_VOLUME()
    {
        return UV_OIL_VOLUME;
    }

    public float getUV_T_MILEAGE()
    {
        return UV_T_MILEAGE;
    }

    /**
     * Passing -1 clears the override, so later reads go back to the computed sum.
     */
    public void setCurrentMileage(float currentMileage)
    {
        this.currentMileage = currentMileage;
    }

    public void setDGT_FRONT_TIRES(String dGT_FRONT_TIRES)
    {
        DGT_FRONT_TIRES = dGT_FRONT_TIRES;
    }

    public void setDGT_REAR_TIRES(String dGT_REAR_TIRES)
    {
        DGT_REAR_TIRES = dGT_REAR_TIRES;
    }

    public void setDICT_VEHICLE_NEW(DICT_VEHICLE_NEW dICT_VEHICLE_NEW)
    {
        DICT_VEHICLE_NEW = dICT_VEHICLE_NEW;
    }

    public void setDVN_ID(int dVN_ID)
    {
        DVN_ID = dVN_ID;
    }

    public void setUV_AGE(int uV_AGE)
    {
        UV_AGE = uV_AGE;
    }

    public void setUV_CORRECTION_KILO(float uV_CORRECTION_KILO)
    {
        UV_CORRECTION_KILO = uV_CORRECTION_KILO;
    }

    public void setUV_GAS(String uV_GAS)
    {
        UV_GAS = uV_GAS;
    }

    public void setUV_OIL_VOLUME(int uV_OIL_VOLUME)
    {
        UV_OIL_VOLUME = uV_OIL_VOLUME;
    }

    public void setUV_T_MILEAGE(float uV_T_MILEAGE)
    {
        UV_T_MILEAGE = uV_T_MILEAGE;
    }
}
