/*
 * Updates one field of a rearview device record on the service, sent with its user and vehicle ids
 * and, when set, its id and name. The one-argument constructor sends URD_ICCID and leaves
 * requestToken on. The token constructor sends URD_STATE, adds the token as a request header and
 * turns requestToken off.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更新 ICCID 或状态
 */
public class UpdateRearviewDeviceTask extends ServiceTask
{
    private DeviceInfo rearviewDevice;
    private String fieldName;
    private String token;

    public UpdateRearviewDeviceTask(DeviceInfo rearviewDevice)
    {
        this(rearviewDevice, "URD_ICCID", null);
    }

    public UpdateRearviewDeviceTask(DeviceInfo rearviewDevice, String token)
    {
        this(rearviewDevice, "URD_STATE", token);
    }

    private UpdateRearviewDeviceTask(DeviceInfo rearviewDevice, String fieldName, String token)
    {
        super("UserServices/UpdRearviewDeviceData");
        this.rearviewDevice = rearviewDevice;
        this.fieldName = fieldName;
        this.token = token;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", this.rearviewDevice.getUserId());
        jsonObject.put("UV_ID", this.rearviewDevice.getUV_ID());
        if (this.rearviewDevice.getId() > 0)
            jsonObject.put("URD_ID", this.rearviewDevice.getId());
        if (this.rearviewDevice.getName() != null)
            jsonObject.put("URD_NAME", this.rearviewDevice.getName());
        // The value comes from the device's own JSON under the same key; getString throws if that
        // key is missing.
        jsonObject.put(fieldName, this.rearviewDevice.toJsonObject().getString(fieldName));
        // A positive number means success and zero or a negative one returns null; a non-numeric
        // reply throws NumberFormatException.
        int result = Integer.parseInt(postData(jsonObject.toString()));
        if (result > 0)
            return TaskStatus.SUCCEED;
        return null;
    }

    @Override
    protected Map<String, String> getHeadExtras()
    {
        // The base headers are extended, or a new map is made when there are none; without a token
        // they pass through unchanged.
        Map<String, String> extrasMap = super.getHeadExtras();
        if(this.token != null)
        {
            if(extrasMap == null)
                extrasMap = new HashMap<>();
            extrasMap.put("token", this.token);
        }
        return extrasMap;
    }

    @Override
    protected boolean requestToken()
    {
        return this.token == null;
    }
}
