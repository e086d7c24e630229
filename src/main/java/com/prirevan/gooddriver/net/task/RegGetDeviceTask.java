/*
 * Requests device info for a vehicle through a GET url carrying the user id, the vehicle id and a
 * client name made of Phone_ plus the vehicle id. Any non-null reply is parsed, stored as the MQTT
 * client and returned as the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.IotDeviceInfo;

public class RegGetDeviceTask extends BaseRestTask {

    public RegGetDeviceTask(USER_VEHICLE userVehicle) {
        super("DeviceService/RegGetDevice/1/" + userVehicle.getU_ID() + "/" + userVehicle.getUV_ID() + "/" + "Phone_" + userVehicle.getUV_ID());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String json = getData();

        if (json != null) {
            IotDeviceInfo mqttClient = (IotDeviceInfo) new IotDeviceInfo().parseJson(json);

            UsageStore.saveMqttClient(mqttClient);

            setParseResult(mqttClient);

            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
