/*
 * Represents a function bought for a vehicle's device, with its record, user, vehicle and device
 * ids and the nested FirmwareFeature it refers to. The static helpers fetch a vehicle's records
 * through listByVehicle, which goes to FirmwareStore only for vehicles whose device supports CAN
 * firmware updates, and then search that list by feature id. Every search skips records whose
 * feature is null.
 */
package com.prirevan.gooddriver.f.firmware;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆购买的功能
 *
 */
public class VehicleFirmwareFunction extends JsonModel {

    private int recordId;

    private int userId;

    private int vehicleId;

    private int deviceId;

    private String markCode;

    /**
     * Still read from and written under DFF_ID, but the searches match on firmwareFunction's id
     * instead.
     */
    @Deprecated
    private int functionId;

    private FirmwareFeature firmwareFunction;

    /**
     * Returns the feature with the highest id, or null when the list is null or holds no feature.
     * For ids 3, 7 and 5 it returns 7; on equal ids the first one seen is kept, since the
     * comparison is strict.
     */
    public static FirmwareFeature findLatestFunction(USER_VEHICLE vehicle) {
        List<VehicleFirmwareFunction> functionList = listByVehicle(vehicle);
        FirmwareFeature latest = null;
        if (functionList != null) {
            for (VehicleFirmwareFunction function : functionList) {
                if (function.getFirmwareFunction() != null
                        && (latest == null || latest.getId() < function.getFirmwareFunction().getId())) {
                    latest = function.getFirmwareFunction();
                }
            }
        }
        return latest;
    }

    public static FirmwareFeature findFunction(USER_VEHICLE vehicle, int functionId) {
        List<VehicleFirmwareFunction> functionList = listByVehicle(vehicle);
        return findFunctionById(functionList, functionId);
    }

    /**
     * Linear scan that returns the first feature whose id equals functionId, or null for a null
     * list or no match.
     */
    public static FirmwareFeature findFunctionById(List<VehicleFirmwareFunction> functionList, int functionId) {
        if (functionList != null) {
            for (VehicleFirmwareFunction function : functionList) {
                if (function.getFirmwareFunction() != null && function.getFirmwareFunction().getId() == functionId) {
                    return function.getFirmwareFunction();
                }
            }
        }
        return null;
    }

    /**
     * firmware must be non-null because its id is read directly.
     */
    public static boolean containsFunction(List<VehicleFirmwareFunction> functionList, FirmwareFeature firmware) {
        return findFunctionById(functionList, firmware.getId()) != null;
    }

    public static List<VehicleFirmwareFunction> listByVehicle(USER_VEHICLE userVehicle) {
        // A null vehicle or device, or a device without CAN firmware update support, gives null
        // rather than an empty list; the search helpers here all accept a null list.
        if (userVehicle == null
                || userVehicle.getDEVICE() == null
                || !userVehicle.getDEVICE().isSupportUpdateCANFirmware()) {
            return null;
        }

        return FirmwareStore.getPurchaseRecords(userVehicle.getUV_ID());
    }

    public FirmwareFeature getFirmwareFunction() {
        return firmwareFunction;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setFirmwareFunction(FirmwareFeature firmwareFunction) {
        this.firmwareFunction = firmwareFunction;
    }

    public void setMarkCode(String markCode) {
        this.markCode = markCode;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        // The ids pass 0 as the fallback rather than their current values.
        recordId = getInt(jsonObject, "UFPR_ID", 0);
        userId = getInt(jsonObject, "U_ID", 0);
        vehicleId = getInt(jsonObject, "UV_ID", 0);
        deviceId = getInt(jsonObject, "DVN_ID", 0);
        markCode = getString(jsonObject, "D_MARK_CODE");
        functionId = getInt(jsonObject, "DFF_ID", 0);

        // The feature arrives as JSON text and is parsed separately into a FirmwareFeature.
        String firmwareFunctionJson = getString(jsonObject, "DICT_FIRMWARE_FUNCTION");
        firmwareFunction = JsonModel.parseObject(firmwareFunctionJson, FirmwareFeature.class);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("UFPR_ID", recordId);
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);
            jsonObject.put("DVN_ID", deviceId);
            jsonObject.put("D_MARK_CODE", markCode);
            jsonObject.put("DFF_ID", functionId);

            if (firmwareFunction != null) {
                jsonObject.put("DICT_FIRMWARE_FUNCTION", firmwareFunction.toJsonObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
