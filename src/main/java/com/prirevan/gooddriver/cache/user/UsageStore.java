/*
 * Keeps device and usage snapshots in the user cache: the MQTT client, IoT device, HUD device,
 * data usage and ride request entries. Each is saved from the object's own JSON and read back by
 * parsing into a fresh instance. Each save takes its key id from the object, and each get returns
 * null when no text is stored. The clear methods save a null JSON instead of deleting, so the row
 * stays but reads give null.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.capture.DataUsage;
import com.prirevan.gooddriver.capture.HardwareDevice;
import com.prirevan.gooddriver.capture.IotDeviceInfo;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.capture.PhoneUsage;
import com.prirevan.gooddriver.capture.UserDevice;

public class UsageStore extends UserVehicleDataAccess {
    /**
     * Each save method calls toJson on its argument, so passing null throws NullPointerException.
     */
    public static int saveMqttClient(IotDeviceInfo iotDeviceInfo) {
        return saveData(iotDeviceInfo.getUV_ID(), "VEHICLE_MQTT_CLIENT", iotDeviceInfo.toJson());
    }

    public static IotDeviceInfo getMqttClient(int uvId) {
        String json = getData(uvId, "VEHICLE_MQTT_CLIENT");
        return json == null ? null : (IotDeviceInfo) new IotDeviceInfo().parseJson(json);
    }

    public static int saveIotData(UserDevice userDevice) {
        return saveData(userDevice.getUV_ID(), "VEHICLE_IOT_DATA", userDevice.toJson());
    }

    public static UserDevice getIotData(int uvId) {
        String json = getData(uvId, "VEHICLE_IOT_DATA");
        return json == null ? null : (UserDevice) new UserDevice().parseJson(json);
    }

    /**
     * Writes null over the row rather than removing it; getIotData then returns null.
     */
    public static int clearIotData(int uvId) {
        return saveData(uvId, "VEHICLE_IOT_DATA", null);
    }

    public static int saveHudData(HardwareDevice hardwareDevice) {
        return saveData(hardwareDevice.getUV_ID(), "VEHICLE_HUD_DATA", hardwareDevice.toJson());
    }

    public static HardwareDevice getHudData(int uvId) {
        String json = getData(uvId, "VEHICLE_HUD_DATA");
        return json == null ? null : (HardwareDevice) new HardwareDevice().parseJson(json);
    }

    public static int clearHudData(int uvId) {
        return saveData(uvId, "VEHICLE_HUD_DATA", null);
    }

    public static int saveUsageDetail(PhoneUsage phoneUsage) {
        return saveData(phoneUsage.getUserId(), "USER_USAGE_DETAIL", phoneUsage.toJson());
    }

    public static int saveUsage(DataUsage dataUsage) {
        return saveData(dataUsage.getUserId(), "USER_USAGE", dataUsage.toJson());
    }

    public static DataUsage getUsage(int uvId) {
        String json = getData(uvId, "USER_USAGE");
        return json == null ? null : (DataUsage) new DataUsage().parseJson(json);
    }

    public static int clearUsage(int uvId) {
        return saveData(uvId, "USER_USAGE", null);
    }

    public static int saveRideRequest(LocationShare locationShare) {
        return saveData(locationShare.getUV_ID(), "VEHICLE_RIDE_REQUEST", locationShare.toJson());
    }

    /**
     * Returns null both when no request was saved and after clearRideRequest.
     */
    public static LocationShare getRideRequest(int uvId) {
        String json = getData(uvId, "VEHICLE_RIDE_REQUEST");
        return json == null ? null : (LocationShare) new LocationShare().parseJson(json);
    }

    public static int clearRideRequest(int uvId) {
        return saveData(uvId, "VEHICLE_RIDE_REQUEST", null);
    }
}
