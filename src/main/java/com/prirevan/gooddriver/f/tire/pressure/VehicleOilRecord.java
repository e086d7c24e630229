/*
 * Collects a vehicle's fuel readings (a plain oil percent, a CAN percent and a CAN volume) and
 * turns them into a volume, a percent and a low-fuel verdict. Values of -1 or 0 mean unknown, so
 * each derived value tries the CAN reading first and falls back to oilPercent only while
 * canSupported is true, which bindVehicle sets from the vehicle's fli support. tankVolume,
 * referenceVolume and percentOverride are set by hand and are not part of the JSON form;
 * applyToVehicle copies the positive readings back onto a USER_VEHICLE.
 */
package com.prirevan.gooddriver.f.tire.pressure;

import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleOilRecord extends JsonModel {

    private int userId;

    private int vehicleId;

    private Date updateTime;

    /**
     * Gates every fallback to oilPercent, in the derived values, in hasOilData and in toJson.
     */
    private boolean canSupported = true;

    private float oilPercent = -1.0f;

    private float canOilPercent = -1.0f;

    private float canOilVolume = -1.0f;

    /**
     * 燃油容器容积
     */
    private int tankVolume = 0;

    private float referenceVolume = -1.0f;

    /**
     * 直接指定的油量百分比，大于0时优先使用
     */
    private float percentOverride = -1.0f;

    /**
     * The bound is inclusive, so exactly 20 counts as low.
     */
    public static boolean isLowFuel(float percent) {
        return percent <= 20F;
    }

    private float computeCanVolume() {
        if (canOilPercent <= 0) {
            return canOilVolume;
        }
        // CAN percent times tank size, e.g. 50% of a 60 tank gives 30; with tankVolume still 0
        // this yields 0, which getFuelVolume treats as unknown.
        return (canOilPercent / 100) * tankVolume;
    }

    private float computeOilVolume() {
        if (oilPercent <= 0) {
            return -1f;
        }
        return (oilPercent / 100) * tankVolume;
    }

    private boolean isCanSupported() {
        return canSupported;
    }

    public float getEstimatedPercent() {
        if (percentOverride > 0) {
            return percentOverride;
        }
        // The percent is volume over reference, e.g. a volume of 30 against a reference of 60
        // gives 50.
        float volume = getFuelVolume();
        if (volume > 0) {
            // 未设置参考值时使用默认值
            float reference = referenceVolume <= 0 ? 8.88F : referenceVolume;
            return (volume / reference) * 100F;
        }
        return -1f;
    }

    public VehicleOilRecord bindVehicle(USER_VEHICLE userVehicle) {
        userId = userVehicle.getU_ID();
        vehicleId = userVehicle.getUV_ID();
        // Any value other than -1 counts as supported.
        int fliSupport = VehicleDataHelper.getFliSupport(userVehicle);
        canSupported = fliSupport != -1;
        return this;
    }

    public VehicleOilRecord setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public void setTankVolume(int tankVolume) {
        this.tankVolume = tankVolume;
    }

    public float getBestPercent() {
        float canPercent = getCanPercent();
        // Falls back to oilPercent only when canSupported is true; otherwise an unknown CAN
        // percent stays -1.
        if (canPercent <= 0 && isCanSupported()) {
            canPercent = getOilPercent();
        }
        return canPercent;
    }

    public void setReferenceVolume(float referenceVolume) {
        this.referenceVolume = referenceVolume;
    }

    public void applyToVehicle(USER_VEHICLE userVehicle) {
        // Only positive readings are copied, so the -1 defaults never overwrite the vehicle's
        // stored values.
        if (oilPercent > 0) {
            userVehicle.setUV_OIL_PERCENT(oilPercent);
        }
        if (canOilPercent > 0) {
            userVehicle.setUV_CAN_OIL_PER(canOilPercent);
        }
        if (canOilVolume > 0) {
            userVehicle.setUV_CAN_OIL_VOLUME(canOilVolume);
        }
        if (updateTime != null) {
            userVehicle.setUV_OIL_UPDATE_TIME(updateTime);
        }
    }

    public float getCanPercent() {
        if (canOilPercent > 0) {
            return canOilPercent;
        }
        if (canOilVolume <= 0) {
            return -1f;
        }
        if (tankVolume <= 0) {
            return -1f;
        }

        // Derived from volume when no CAN percent is set, e.g. 15 of a 60 tank gives 25.
        return (canOilVolume / tankVolume) * 100;
    }

    public VehicleOilRecord setCanOilPercent(float canOilPercent) {
        this.canOilPercent = canOilPercent;
        return this;
    }

    public float getOilPercent() {
        return oilPercent;
    }

    public VehicleOilRecord setCanOilVolume(float canOilVolume) {
        this.canOilVolume = canOilVolume;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public void setPercentOverride(float percentOverride) {
        this.percentOverride = percentOverride;
    }

    public VehicleOilRecord setOilPercent(float oilPercent) {
        this.oilPercent = oilPercent;
        return this;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // The ids take 0 as the fallback, while the readings take their current value as the
        // fallback.
        userId = JsonModel.getInt(jsonObject, "U_ID", 0);
        vehicleId = JsonModel.getInt(jsonObject, "UV_ID", 0);
        oilPercent = JsonModel.getFloat(jsonObject, "UV_OIL_PERCENT", oilPercent);
        canOilPercent = JsonModel.getFloat(jsonObject, "UV_CAN_OIL_PER", canOilPercent);
        canOilVolume = JsonModel.getFloat(jsonObject, "UV_CAN_OIL_VOLUME", canOilVolume);
        updateTime = JsonModel.getTime(jsonObject, "UV_OIL_UPDATE_TIME");
    }

    public float getFuelVolume() {
        float volume = computeCanVolume();
        if (volume <= 0 && isCanSupported()) {
            volume = computeOilVolume();
        }
        return volume;
    }

    public int getUV_ID() {
        return vehicleId;
    }

    public boolean hasOilData() {
        return (isCanSupported() && oilPercent > 0)
                || canOilPercent > 0
                || canOilVolume > 0;
    }

    public boolean isLowOil() {
        // A positive estimate uses the 20 threshold, and only without one does the stricter
        // below-10 check on getBestPercent apply. E.g. an estimate of 18 is low, while no estimate
        // and a best percent of 12 is not.
        float percent = getEstimatedPercent();
        if (percent > 0) {
            return isLowFuel(percent);
        }

        percent = getBestPercent();
        return percent > 0 && percent < 10F;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);

            // Unlike applyToVehicle, 0 is written here, and only negative readings are left out.
            if (isCanSupported() && oilPercent >= 0)
                jsonObject.put("UV_OIL_PERCENT", oilPercent);

            if (canOilPercent >= 0)
                jsonObject.put("UV_CAN_OIL_PER", canOilPercent);

            if (canOilVolume >= 0)
                jsonObject.put("UV_CAN_OIL_VOLUME", canOilVolume);

            JsonModel.putTime(jsonObject, "UV_OIL_UPDATE_TIME", updateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
