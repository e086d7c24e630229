/*
 * Stores three firmware entries per vehicle: the feature list, the purchase records and the
 * version config. Each is serialized with JsonModel on save and parsed back on read. A null
 * argument saves a null JSON, and each getter checks for null before parsing, so cleared or
 * missing data comes back as null.
 */
package com.prirevan.gooddriver.cache.user;

import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;

public class FirmwareStore extends UserVehicleDataAccess {
    public static List<FirmwareFeature> getFunctions(int uvId) {
        // The key string, including its lowercase final s, must match the one in saveFunctions, or
        // reads find nothing.
        String json = getData(uvId, "DICT_FIRMWARE_FUNCTIONs");
        return json == null ? null : JsonModel.parseList(json, FirmwareFeature.class);
    }

    public static int saveFunctions(int uvId, List<FirmwareFeature> functions) {
        return saveData(uvId, "DICT_FIRMWARE_FUNCTIONs", functions == null ? null : JsonModel.toJsonArray(functions).toString());
    }

    public static int savePurchaseRecords(int uvId, List<VehicleFirmwareFunction> records) {
        return saveData(uvId, "USER_FIRMWARE_PURCHASE_RECORD", records == null ? null : JsonModel.toJsonArray(records).toString());
    }

    public static List<VehicleFirmwareFunction> getPurchaseRecords(int uvId) {
        String json = getData(uvId, "USER_FIRMWARE_PURCHASE_RECORD");
        return json == null ? null : JsonModel.parseList(json, VehicleFirmwareFunction.class);
    }

    public static int saveFirmwareConfig(int uvId, FirmwareVersionConfig firmwareConfig) {
        return saveData(uvId, "FIRMWARE_VERSION_CONFIG", firmwareConfig == null ? null : firmwareConfig.toJson());
    }

    public static FirmwareVersionConfig getFirmwareConfig(int uvId) {
        String json = getData(uvId, "FIRMWARE_VERSION_CONFIG");
        return json == null ? null : JsonModel.parseObject(json, FirmwareVersionConfig.class);
    }
}
