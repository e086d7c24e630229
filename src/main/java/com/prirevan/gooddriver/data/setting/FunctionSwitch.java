/*
 * Holds a set of feature switches as ints, reads them from JSON, writes back only those that
 * differ from their unset marker, and maps them into a DrivingAlertConfig. Most switches use -1 as
 * the unset marker, adasStandby uses -2, and driverNet and stopNet use 0. toJson skips a field
 * while it still holds its marker, so the initial values and the checks in toJson must be kept in
 * step. Three switches are read through readIntOrBool, so they also accept boolean JSON values.
 */
package com.prirevan.gooddriver.data.setting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionSwitch extends JsonModel {
    private int useId;
    private int userId;
    private int type = 1;

    @Deprecated
    private int silentMode = -1;

    private int autoUpload = -1;

    private int autoConnect = -1;

    private int voiceRecord = -1;

    private int voiceLen = -1;

    private int videoQuality = -1;

    private int adasLane = -1;

    private int adasFront = -1;

    private int adasLeave = -1;

    private int adasVss = -1;

    private int realNavi = -1;

    /**
     * Its unset marker is -2, not -1, so a stored -1 is a real value that toJson writes.
     */
    private int adasStandby = -2;

    private int netModel = -1;

    private int adasAnti = -1;

    private int adasCollision = -1;

    private int awakeState = -1;
    /**
     * These two use 0 as the unset marker, so a 0 read from JSON is never written back.
     */
    private int driverNet = 0;
    private int stopNet = 0;
    private Date updateTime;

    // 读取整数值, 布尔值记为 1/0, 都读不到时返回 -1
    private static int readIntOrBool(JSONObject json, String key) {
        try {
            // A boolean value makes getInt throw, so control falls through to the getBoolean
            // attempt.
            return json.getInt(key);
        } catch (JSONException e) {
            try {
                return json.getBoolean(key) ? 1 : 0;
            } catch (JSONException e1) {
                return -1;
            }
        }
    }

    /**
     * type 是否为 2
     */
    private boolean isSecondType() {
        return type == 2;
    }

    public DrivingAlertConfig toConfig() {
        DrivingAlertConfig drivingAlertConfig = new DrivingAlertConfig();
        // Upload is switched on unconditionally, and the autoUpload field is not consulted.
        drivingAlertConfig.setAutoUpload(true);
        // Any value other than 0 enables it, including the unset marker: -1 gives true and 0 gives
        // false.
        drivingAlertConfig.setAccidentEnabled(this.autoConnect != 0);
        drivingAlertConfig.setVideoOptions(this.voiceRecord, this.adasLane, this.adasFront, this.adasLeave, this.realNavi, this.awakeState);
        drivingAlertConfig.setVideoLevel(this.voiceLen);
        drivingAlertConfig.setVideoQuality(this.videoQuality);
        drivingAlertConfig.setAlarmVoice(this.adasVss);
        drivingAlertConfig.setAlarmSpeed(this.adasStandby);
        drivingAlertConfig.setNoMove(this.netModel);
        drivingAlertConfig.setAlarmAccel(this.adasAnti);
        drivingAlertConfig.setAlarmCollision(this.adasCollision);
        drivingAlertConfig.setDayNight(this.driverNet);
        drivingAlertConfig.setSleepNotice(this.stopNet);
        return drivingAlertConfig;
    }

    @Override
    protected void fromJson(JSONObject json) {
        useId = getInt(json, "USE_ID", useId);
        userId = getInt(json, "U_ID", userId);
        type = getInt(json, "TYPE", type);
        // Unlike the getInt reads below, a missing key here sets the field to -1 and does not pass
        // the prior value as a fallback.
        silentMode = readIntOrBool(json, "USE_SILENT_MODE");
        autoUpload = readIntOrBool(json, "USE_AUTO_UPLOAD");
        autoConnect = readIntOrBool(json, "USE_AUTO_CONNECT");
        voiceRecord = getInt(json, "USE_VOICE_RECORD", voiceRecord);
        voiceLen = getInt(json, "USE_VOICE_LEN", voiceLen);
        videoQuality = getInt(json, "USE_VIDEO_QUALITY", videoQuality);
        adasLane = getInt(json, "USE_ADAS_LANE", adasLane);
        adasFront = getInt(json, "USE_ADAS_FRONT", adasFront);
        adasLeave = getInt(json, "USE_ADAS_LEAVE", adasLeave);
        adasVss = getInt(json, "USE_ADAS_VSS", adasVss);
        realNavi = getInt(json, "USE_REAL_NAVI", realNavi);
        adasStandby = getInt(json, "USE_ADAS_STANDBY", adasStandby);
        netModel = getInt(json, "USE_NET_MODEL", netModel);
        adasAnti = getInt(json, "USE_ADAS_ANTI", adasAnti);
        adasCollision = getInt(json, "USE_ADAS_COLLISION", adasCollision);
        awakeState = getInt(json, "USE_AWAKE_STATE", awakeState);
        driverNet = getInt(json, "USE_DRIVER_NET", driverNet);
        stopNet = getInt(json, "USE_STOP_NET", stopNet);
        // No fallback is passed for the update time, so its value comes only from getTime.
        updateTime = getTime(json,"USE_UPDATE_TIME");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            // The id is sent only when it is positive, so an id of 0 or below leaves USE_ID out of
            // the output.
            if (useId > 0) {
                json.put("USE_ID", useId);
            }
            // U_ID is written every time, even while it is still 0.
            json.put("U_ID", userId);
            if (silentMode != -1) {
                json.put("USE_SILENT_MODE", silentMode);
            }
            if (autoUpload != -1) {
                json.put("USE_AUTO_UPLOAD", autoUpload);
            }
            if (autoConnect != -1) {
                json.put("USE_AUTO_CONNECT", autoConnect);
            }
            if (voiceRecord != -1) {
                json.put("USE_VOICE_RECORD", voiceRecord);
            }
            if (voiceLen != -1) {
                json.put("USE_VOICE_LEN", voiceLen);
            }
            if (videoQuality != -1) {
                json.put("USE_VIDEO_QUALITY", videoQuality);
            }
            if (adasLane != -1) {
                json.put("USE_ADAS_LANE", adasLane);
            }
            if (adasFront != -1) {
                json.put("USE_ADAS_FRONT", adasFront);
            }
            if (adasLeave != -1) {
                json.put("USE_ADAS_LEAVE", adasLeave);
            }
            if (adasVss != -1) {
                json.put("USE_ADAS_VSS", adasVss);
            }
            if (realNavi != -1) {
                json.put("USE_REAL_NAVI", realNavi);
            }
            // Compared with -2 to match this field's initializer, so a stored -1 is written.
            if (adasStandby != -2) {
                json.put("USE_ADAS_STANDBY", adasStandby);
            }
            if (netModel != -1) {
                json.put("USE_NET_MODEL", netModel);
            }
            if (adasAnti != -1) {
                json.put("USE_ADAS_ANTI", adasAnti);
            }
            if (adasCollision != -1) {
                json.put("USE_ADAS_COLLISION", adasCollision);
            }
            if (awakeState != -1) {
                json.put("USE_AWAKE_STATE", awakeState);
            }
            // Here 0 counts as unset, so only non-zero values are written.
            if (driverNet != 0) {
                json.put("USE_DRIVER_NET", driverNet);
            }
            if (stopNet != 0) {
                json.put("USE_STOP_NET", stopNet);
            }
            putTime(json,"USE_UPDATE_TIME",updateTime);
            // TYPE is normalized: 2 stays 2, and any other value, for example 0 or 3, is written
            // as 1.
            json.put("TYPE", isSecondType() ? 2 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
