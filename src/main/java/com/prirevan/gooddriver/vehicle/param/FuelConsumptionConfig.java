/*
 * Holds fuel-consumption calibration values for a vehicle and maps each to a UV_-prefixed JSON
 * key: a calculation load, a volumetric efficiency and its correction, an overall calculation
 * correction, and mileage and consumption correction factors. All six are floats with getters
 * only, so after construction they change only through fromJson.
 */
package com.prirevan.gooddriver.vehicle.param;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆标定信息
 * 
 */
public class FuelConsumptionConfig extends JsonModel {

	/**
	 * 计算油耗负荷(默认50)
	 */
    private float fuelCalLoad = 50.0F;
	/**
	 * VE修正(默认0)
	 */
    private float fuelVeReviser = 0.0F;
	/**
	 * 容积效率(默认0.75)
	 */
    private float fuelVe = 0.75F;
	/**
	 * 计算修正系数(默认1)
	 */
    private float fuelCalCorrection = 1.0F;
	/**
	 * 实物行驶里程修正系数(默认1)
	 */
    private float mileageCoefficient = 1.0F;
	/**
	 * 实物消耗修正系数(默认1)
	 */
    private float consumptionCoefficient = 1.0F;

    /**
     * Falls back to a default instance (load 50, efficiency 0.75, efficiency correction 0, the
     * three multipliers 1) when the string is null or parseJson returns null.
     */
    public static FuelConsumptionConfig fromJsonString(String json) {
        FuelConsumptionConfig model = json == null ? null : (FuelConsumptionConfig) new FuelConsumptionConfig().parseJson(json);
        return model == null ? new FuelConsumptionConfig() : model;
    }

    public float getConsumptionCoefficient() {
        return consumptionCoefficient;
    }

    public float getFuelCalCorrection() {
        return fuelCalCorrection;
    }

    public float getFuelCalLoad() {
        return fuelCalLoad;
    }

    public float getFuelVe() {
        return fuelVe;
    }

    public float getFuelVeReviser() {
        return fuelVeReviser;
    }

    public float getMileageCoefficient() {
        return mileageCoefficient;
    }

    @Override
    protected void fromJson(JSONObject json) {
        fuelCalLoad = getFloat(json, "UV_FUEL_CAL_LOAD", fuelCalLoad);
        fuelVeReviser = getFloat(json, "UV_FUEL_VE_REVISER", fuelVeReviser);
        fuelVe = getFloat(json, "UV_FUEL_VE", fuelVe);
        fuelCalCorrection = getFloat(json, "UV_FUEL_CAL_CORRECTION", fuelCalCorrection);
        mileageCoefficient = getFloat(json, "UV_MILEAGE_COEFFICIENT", mileageCoefficient);
        consumptionCoefficient = getFloat(json, "UV_CONSUMPTION_COEFFICIENT", consumptionCoefficient);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // All six keys are always written, including those still at their defaults, so output
            // from this class always carries the full set.
            json.put("UV_FUEL_CAL_LOAD", fuelCalLoad);
            json.put("UV_FUEL_VE_REVISER", fuelVeReviser);
            json.put("UV_FUEL_VE", fuelVe);
            json.put("UV_FUEL_CAL_CORRECTION", fuelCalCorrection);
            json.put("UV_MILEAGE_COEFFICIENT", mileageCoefficient);
            json.put("UV_CONSUMPTION_COEFFICIENT", consumptionCoefficient);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
