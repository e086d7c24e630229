package com.prirevan.gooddriver.common;

import com.prirevan.gooddriver.model.bean.DATA_DETECT;
import com.prirevan.gooddriver.model.bean.DATA_DTC;
import com.prirevan.gooddriver.model.bean.DATA_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.model.localbean.DETECTING_DATA;
import com.prirevan.gooddriver.util.JsonUtil;

import java.util.ArrayList;

/**
 * The vehicle's last check (trouble codes and the manual check), kept as JSON in the vehicle's
 * UV_CHECKRESULT.
 */
public class DetectDataFactory {

    /** Manual check item states: 1 good, 2 bad (0 not checked). */
    private static final int MANUAL_BAD = 2;

    /** The stored check; null when the vehicle was never checked. */
    public static DATA_DETECT getDetectData(USER_VEHICLE vehicle) {
        return vehicle == null ? null : JsonParser.fromJson(vehicle.getUV_CHECKRESULT(), DATA_DETECT.class);
    }

    /** The stored check, or a new empty one (no trouble codes, nothing checked by hand). */
    public static DATA_DETECT create(USER_VEHICLE vehicle) {
        DATA_DETECT detect = getDetectData(vehicle);
        if (detect == null)
            detect = new DATA_DETECT();
        if (detect.getDATA_DTCs() == null)
            detect.setDATA_DTCs(new ArrayList<DATA_DTC>());
        if (detect.getDATA_MANUAL() == null)
            detect.setDATA_MANUAL(new DATA_MANUAL());
        return detect;
    }

    /**
     * -1 never checked, the number of trouble codes when there are any, -2 when the manual check
     * found something bad, else 0 (good).
     */
    public static int getDetectState(USER_VEHICLE vehicle) {
        DATA_DETECT detect = getDetectData(vehicle);
        if (detect == null)
            return -1;
        ArrayList<DATA_DTC> dtcs = detect.getDATA_DTCs();
        if (dtcs != null && !dtcs.isEmpty())
            return dtcs.size();
        DATA_MANUAL manual = detect.getDATA_MANUAL();
        if (manual != null && (manual.getM_ENGINE() == MANUAL_BAD || manual.getM_OUTSIDE() == MANUAL_BAD
                || manual.getM_TIRE() == MANUAL_BAD))
            return -2;
        return 0;
    }

    /** The last full vehicle check kept for the vehicle; null when there is none. */
    public static DETECTING_DATA loadDetectingData(int uvId) {
        return DetectingStore.getDetectingData(uvId);
    }

    /** Keeps a full vehicle check for the vehicle (null stores nothing). */
    public static void saveDetectingData(int uvId, DETECTING_DATA data) {
        if (data != null)
            DetectingStore.saveDetectingData(uvId, JsonUtil.toJson(data));
    }
}
