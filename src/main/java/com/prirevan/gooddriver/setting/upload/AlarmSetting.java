/*
 * Holds eight on/off alarm switches and moves them between the stored user setting and its common
 * JSON through a DriveSetting parser. loadCurrent and save both rebuild the stored state from
 * USER_SETTING.getUserSetting(). save compares that stored state with this instance, writes only
 * when they differ, and then calls the inherited requestUpload. fromJson and toJson map each
 * switch to an upper-case key such as CAMERA or ROAD_SIGN.
 */
package com.prirevan.gooddriver.setting.upload;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveSetting;
import com.prirevan.gooddriver.model.bean.USER_SETTING;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSetting extends SettingBase {

    /**
     * Returns null for a null parser; otherwise the alarm values come entirely from the parser's
     * createCameraConfig.
     */
    public static AlarmSetting fromParser(DriveSetting parser) {
        if (parser == null) {
            return null;
        }
        return parser.createCameraConfig();
    }

    /**
     * Reads the stored user setting and derives the alarm values from it; returns null when no
     * user setting exists.
     */
    public static AlarmSetting loadCurrent() {
        USER_SETTING us = USER_SETTING.getUserSetting();
        if (us == null)
            return null;
        DriveSetting parser = DriveSetting.fromUserSetting(us);
        return AlarmSetting.fromParser(parser);
    }

    /**
     * Every switch starts true, and a fresh instance holds that value until fromJson or a setter
     * changes it.
     */
    private boolean camera = true;
    private boolean speedInterval = true;
    private boolean speedLimit = true;
    private boolean capture = true;
    private boolean trafficLight = true;
    private boolean speedVariable = true;
    private boolean roadSign = true;
    private boolean monitor = true;

    public void save(Context context) {
        USER_SETTING us = USER_SETTING.getUserSetting();
        if (us == null) {
            return;
        }
        DriveSetting parser = DriveSetting.fromUserSetting(us);
        // cur is the stored state; if it is null, the equals check below is false, so this
        // instance is written.
        AlarmSetting cur = AlarmSetting.fromParser(parser);
        if (!equals(cur)) {
            // Order matters here. The parser takes these values first, then its whole JSON
            // replaces the common JSON on the user setting, and only then is the upload requested,
            // so the upload carries the new values.
            parser.setCameraConfig(this);
            us.setUS_COMMON_JSON(parser.toJson());
            requestUpload(context, us);
        }
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public void setCapture(boolean capture) {
        this.capture = capture;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public void setRoadSign(boolean roadSign) {
        this.roadSign = roadSign;
    }

    public void setSpeedInterval(boolean speedInterval) {
        this.speedInterval = speedInterval;
    }

    public void setSpeedLimit(boolean speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setSpeedVariable(boolean speedVariable) {
        this.speedVariable = speedVariable;
    }

    public void setTrafficLight(boolean trafficLight) {
        this.trafficLight = trafficLight;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isCapture() {
        return capture;
    }

    public boolean isMonitor() {
        return monitor;
    }

    public boolean isRoadSign() {
        return roadSign;
    }

    public boolean isSpeedInterval() {
        return speedInterval;
    }

    public boolean isSpeedLimit() {
        return speedLimit;
    }

    public boolean isSpeedVariable() {
        return speedVariable;
    }

    public boolean isTrafficLight() {
        return trafficLight;
    }

    @Override
    public boolean equals(Object o) {
        // Any other type, and null, is unequal; all eight switches must match for equality.
        if (o instanceof AlarmSetting) {
            AlarmSetting a = (AlarmSetting) o;
            return a.camera == camera
                    && a.speedInterval == speedInterval
                    && a.speedLimit == speedLimit
                    && a.capture == capture
                    && a.trafficLight == trafficLight
                    && a.speedVariable == speedVariable
                    && a.roadSign == roadSign
                    && a.monitor == monitor;
        }
        return false;
    }

    @Override
    protected void fromJson(JSONObject json) {
        // Each read passes the field's current value as the fallback, so keys the JSON lacks keep
        // what this object already holds.
        this.camera = JsonModel.getBoolean(json, "CAMERA", camera);
        this.speedInterval = JsonModel.getBoolean(json, "SPEED_INTERVAL", speedInterval);
        this.speedLimit = JsonModel.getBoolean(json, "SPEED_LIMIT", speedLimit);
        this.capture = JsonModel.getBoolean(json, "CAPTURE", capture);
        this.trafficLight = JsonModel.getBoolean(json, "TRAFFIC_LIGHT", trafficLight);
        this.speedVariable = JsonModel.getBoolean(json, "SPEED_VARIABLE", speedVariable);
        this.roadSign = JsonModel.getBoolean(json, "ROAD_SIGN", roadSign);
        this.monitor = JsonModel.getBoolean(json, "MONITOR", monitor);
    }

    @Override
    protected void toJson(JSONObject json) {
        // All eight puts share one try block, so an exception from one skips the keys after it and
        // is only printed.
        try {
            json.put("CAMERA", camera);
            json.put("SPEED_INTERVAL", speedInterval);
            json.put("SPEED_LIMIT", speedLimit);
            json.put("CAPTURE", capture);
            json.put("TRAFFIC_LIGHT", trafficLight);
            json.put("SPEED_VARIABLE", speedVariable);
            json.put("ROAD_SIGN", roadSign);
            json.put("MONITOR", monitor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
