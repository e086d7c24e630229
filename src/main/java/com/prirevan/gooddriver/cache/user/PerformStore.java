/*
 * Caches a vehicle's best performance record and its performance settings as two separate JSON
 * entries. Both are saved from caller-supplied text and parsed back into beans by JsonListParser.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.session.JsonListParser;

public class PerformStore extends UserVehicleDataAccess {
    public static USER_VEHICLE_PERFORM_BESTRECORD getBestRecord(int uvId) {
        return JsonListParser.parseObject(
                getData(uvId, "VEHICLE_PERFORM_BEST"),
                USER_VEHICLE_PERFORM_BESTRECORD.class);
    }

    /**
     * Stored as given, so the JSON must match USER_VEHICLE_PERFORM_BESTRECORD for getBestRecord to
     * read it.
     */
    public static int saveBestRecord(int uvId, String json) {
        return saveData(uvId, "VEHICLE_PERFORM_BEST", json);
    }

    public static USER_VEHICLE_PERFORM_SETTING getPerformSetting(int uvId) {
        return JsonListParser.parseObject(
                getData(uvId, "VEHICLE_PERFORM_SETTING"),
                USER_VEHICLE_PERFORM_SETTING.class);
    }

    public static int savePerformSetting(int uvId, String json) {
        return saveData(uvId, "VEHICLE_PERFORM_SETTING", json);
    }
}
