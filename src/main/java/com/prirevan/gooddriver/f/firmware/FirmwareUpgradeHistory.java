/*
 * Holds one firmware upgrade entry for a user's vehicle and device, with the versions it went from
 * and to, when it was added and an optional version config. fromJson and toJson map each field to
 * an upper-case JSON key, and the config travels as a nested object that JsonModel.parseObject
 * turns back into a FirmwareVersionConfig. supportsFunction and matchesVehicle answer their
 * queries from that config and the stored ids, so both return false while no config is set.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpgradeHistory extends JsonModel {

    /**
     * Zero or less means the entry has no id yet; hasId and toJson both test for a positive value.
     */
    private int id;

    private int userId;

    private int vehicleId;

    private int deviceId;

    private String markCode;

    private int versionCodeId;

    private int functionId;

    private String fromVersion;

    private String toVersion;

    private Date addTime;

    /**
     * Nested config read from FIRMWARE_VERSION_CONFIG; it may be null, and then every function
     * check returns false.
     */
    private FirmwareVersionConfig config;

    public int getDeviceId() {
        return deviceId;
    }

    public void setConfig(FirmwareVersionConfig config) {
        this.config = config;
        if (config != null
                && config.getHistory() == this) {
            throw new RuntimeException();
        }
    }

    public void setMarkCode(String markCode) {
        this.markCode = markCode;
    }

    public boolean supportsFunction(int functionId) {
        // Short-circuits on a null config, so isAtLeast is only called on a config that is set.
        return config != null
                && config.isAtLeast(functionId);
    }

    /**
     * Whether the config supports the given function and this history
     * belongs to the given vehicle and its device.
     */
    public boolean matchesVehicle(USER_VEHICLE vehicle, int functionId) {
        // Compares vehicleId with the vehicle's UV_ID and deviceId with its DVN_ID; the vehicle is
        // only read once the function check passes.
        return supportsFunction(functionId)
                && getUV_ID() == vehicle.getUV_ID()
                && getDeviceId() == vehicle.getDVN_ID();
    }

    public String getMarkCode() {
        return markCode;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setFromVersion(String fromVersion) {
        this.fromVersion = fromVersion;
    }

    public int getVersionCodeId() {
        return versionCodeId;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setDeviceId(int i) {
        this.deviceId = i;
    }

    public FirmwareVersionConfig getConfig() {
        return config;
    }

    public void setVersionCodeId(int i) {
        this.versionCodeId = i;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setId(int i) {
        this.id = i;
    }

    public String getFromVersion() {
        return fromVersion;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getToVersion() {
        return toVersion;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean hasId() {
        return this.id > 0;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // Each int passes the field's current value to getInt as the fallback, while the strings
        // and the time are replaced outright.
        id = getInt(jsonObject, "UFUH_ID", id);
        userId = getInt(jsonObject, "U_ID", userId);
        vehicleId = getInt(jsonObject, "UV_ID", vehicleId);
        deviceId = getInt(jsonObject, "DVN_ID", deviceId);
        markCode = getString(jsonObject, "D_MARK_CODE");
        versionCodeId = getInt(jsonObject, "FVC_ID", versionCodeId);
        functionId = getInt(jsonObject, "DFF_ID", functionId);
        fromVersion = getString(jsonObject, "UFUH_FROM_VERSION");
        toVersion = getString(jsonObject, "UFUH_TO_VERSION");
        addTime = getTime(jsonObject, "UFUH_ADD_TIME");
        // Reads the nested config as a string and parses it in a second step into a
        // FirmwareVersionConfig.
        String configStr = getString(jsonObject, "FIRMWARE_VERSION_CONFIG");
        config = JsonModel.parseObject(configStr, FirmwareVersionConfig.class);
    }

    public int getUV_ID() {
        return vehicleId;
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            // A record without a positive id is written without UFUH_ID, so the output carries no
            // id for it.
            if (id > 0) {
                jsonObject.put("UFUH_ID", id);
            }
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);
            jsonObject.put("DVN_ID", deviceId);
            jsonObject.put("D_MARK_CODE", markCode);
            jsonObject.put("FVC_ID", versionCodeId);
            jsonObject.put("DFF_ID", functionId);
            jsonObject.put("UFUH_FROM_VERSION", fromVersion);
            jsonObject.put("UFUH_TO_VERSION", toVersion);
            putTime(jsonObject, "UFUH_ADD_TIME", addTime);

            // The config is written as a nested object and is left out entirely when null.
            if (config != null) {
                jsonObject.put("FIRMWARE_VERSION_CONFIG", config.toJsonObject());
            }
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, and the fields written before it stay in
            // jsonObject.
            e.printStackTrace();
        }
    }

}
