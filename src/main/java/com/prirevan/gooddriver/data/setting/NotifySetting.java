/*
 * Holds notification settings stored under UNS_ prefixed JSON keys plus U_ID, reads and writes
 * every field with matching keys, and copies the values into a ScheduleConfig. The keys are
 * spelled exactly as written, such as UNS_BOARDCAST and UNS_AUTONIGHT, and both directions must
 * keep the same spelling or a round trip loses the value.
 */
package com.prirevan.gooddriver.data.setting;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifySetting extends JsonModel {

    private int id = 0;

    private int userId = 0;

    private int broadcast = 1;

    private int strategy = 0;

    private boolean traffic = false;

    private boolean autoNight = true;

    private boolean smart = false;

    private boolean showMapData = true;

    /**
     * The time strings follow an hours:minutes form such as 06:00, and nothing here checks that
     * format.
     */
    private String smartDayTime = "06:00";

    private String smartNightTime = "18:00";

    private boolean aimless = true;

    private boolean commonLine = true;


    /**
     * Field names and setter names do not line up: smart feeds setSpeedCameraEnabled, showMapData
     * feeds setSmartMode, aimless feeds setAutoIllumination and commonLine feeds setRemoteReset.
     * When changing either side, follow this mapping rather than the names.
     */
    public ScheduleConfig toConfig(){
        ScheduleConfig config = new ScheduleConfig();
        config.setMode(this.broadcast);
        config.setScheduleType(this.strategy);
        config.setTimedMode(this.traffic);
        config.setAutoNightMode(this.autoNight);
        config.setSpeedCameraEnabled(this.smart);
        config.setStartTime(this.smartDayTime);
        config.setEndTime(this.smartNightTime);
        config.setSmartMode(this.showMapData);
        config.setAutoIllumination(this.aimless);
        config.setRemoteReset(this.commonLine);
        return config;
    }


    @Override
    protected void fromJson(JSONObject json) {
        id = getInt(json, "UNS_ID", id);
        userId = getInt(json,"U_ID",userId);
        broadcast = getInt(json,"UNS_BOARDCAST",broadcast);
        strategy = getInt(json,"UNS_STRATEGY",strategy);
        traffic = getBoolean(json,"UNS_TRAFFIC",traffic);
        autoNight = getBoolean(json,"UNS_AUTONIGHT",autoNight);
        smart = getBoolean(json,"UNS_SMART",smart);
        showMapData = getBoolean(json,"UNS_SHOW_MAPDATA",showMapData);
        // No fallback is passed for the two time strings, so the 06:00 and 18:00 initializers are
        // not handed to the reader, and each field takes whatever getString returns.
        smartDayTime = getString(json,"UNS_SMART_DAYTIME");
        smartNightTime = getString(json,"UNS_SMART_NIGHTTIME");
        aimless = getBoolean(json,"UNS_AIMLESS",aimless);
        commonLine = getBoolean(json,"UNS_COMMON_LINE",commonLine);
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            json.put("UNS_ID", id);
            json.put("U_ID",userId);
            json.put("UNS_BOARDCAST",broadcast);
            json.put("UNS_STRATEGY",strategy);
            json.put("UNS_TRAFFIC",traffic);
            json.put("UNS_AUTONIGHT",autoNight);
            json.put("UNS_SMART",smart);
            json.put("UNS_SHOW_MAPDATA",showMapData);
            json.put("UNS_SMART_DAYTIME",smartDayTime);
            json.put("UNS_SMART_NIGHTTIME",smartNightTime);
            json.put("UNS_AIMLESS",aimless);
            json.put("UNS_COMMON_LINE",commonLine);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
