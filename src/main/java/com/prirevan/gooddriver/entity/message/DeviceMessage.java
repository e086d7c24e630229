/*
 * Holds one device message read from JSON; fromJson and toJson use the same State, ToDevice and
 * Time keys, so a message written by toJson reads back into the same three fields.
 */
package com.prirevan.gooddriver.entity.message;

import java.util.Date;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMessage extends JsonModel {

    private int state;
    private String toDevice;
    private Date time;

    /**
     * 接收指令的设备
     */
    public String getToDevice() {
        return toDevice;
    }

    public Date getMessageTime() {
        return time;
    }

    public int getDeviceId() {
        if (toDevice != null) {
            // Strips the "Phone_" prefix and parses the rest, so "Phone_12" gives 12; a remainder
            // that is not an integer throws NumberFormatException, and a null target gives 0.
            return Integer.parseInt(toDevice.replace("Phone_", ""));
        } else {
            return 0;
        }
    }

    @Override
    protected void fromJson(JSONObject item) {
        state = getInt(item, "State", 0);
        toDevice = getString(item, "ToDevice");
        time = getTime(item, "Time");
    }

    public int getState() {
        return state;
    }

    @Override
    protected void toJson(JSONObject item) {
        // A JSONException stops the remaining puts and is only printed, not rethrown, so the item
        // may lack the later keys.
        try {
            item.put("State", state);
            item.put("ToDevice", toDevice);
            putTime(item, "Time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
