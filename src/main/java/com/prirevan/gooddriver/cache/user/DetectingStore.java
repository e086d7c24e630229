/*
 * Caches two JSON entries per vehicle: a detecting snapshot, read back as one DETECTING_DATA
 * object, and a detection list, read back as VEHICLE_SYSTEM_DETECT items.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

public class DetectingStore extends UserVehicleDataAccess {
    public static DETECTING_DATA getDetectingData(int uvId) {
        return JsonListParser.parseObject(
                getData(uvId, "DETECTING_VEHICLE"),
                DETECTING_DATA.class);
    }

    /**
     * The text is stored without checking, so only JSON that parses as DETECTING_DATA gives
     * getDetectingData a usable result.
     */
    public static int saveDetectingData(int uvId, String json) {
        return saveData(uvId, "DETECTING_VEHICLE", json);
    }

    public static List<VEHICLE_SYSTEM_DETECT> getVehicleDetect(int uvId) {
        return JsonListParser.parseList(
                getData(uvId, "VEHICLE_DETECT"),
                VEHICLE_SYSTEM_DETECT.class);
    }

    public static int saveVehicleDetect(int uvId, String json) {
        return saveData(uvId, "VEHICLE_DETECT", json);
    }
}
