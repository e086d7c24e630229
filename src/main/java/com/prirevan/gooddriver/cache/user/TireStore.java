/*
 * Caches three tire entries per vehicle: the pressure record list from caller-supplied JSON, the
 * last tire group and the ignored-check counts. The last two are serialized by their own toJson.
 */
package com.prirevan.gooddriver.cache.user;

import java.util.List;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.data.tire.TireGroup;
import com.prirevan.gooddriver.data.tire.TirePressureRecord;
import com.prirevan.gooddriver.f.tire.pressure.TireCheckTimes;

public class TireStore extends UserVehicleDataAccess {
    public static int saveTires(int uvId, String json) {
        return saveData(uvId, "VEHICLE_TIRE", json);
    }

    public static int saveLastTire(int uvId, TireGroup tireGroup) {
        // tireGroup must not be null, since its toJson is called directly.
        return saveData(uvId, "VEHICLE_LAST_TIRE", tireGroup.toJson());
    }

    public static int saveTireIgnored(TireCheckTimes tireCheckTimes) {
        // The vehicle id comes from the TireCheckTimes object, so getTireIgnored must be called
        // with that same id.
        return saveData(tireCheckTimes.getUvId(), "VEHICLE_TIRE_IGNORED", tireCheckTimes.toJson());
    }

    public static List<TirePressureRecord> getTires(int uvId) {
        return JsonModel.parseList(getData(uvId, "VEHICLE_TIRE"), TirePressureRecord.class);
    }

    public static TireGroup getLastTire(int uvId) {
        String json = getData(uvId, "VEHICLE_LAST_TIRE");
        return json == null ? null : (TireGroup) new TireGroup().parseJson(json);
    }

    public static TireCheckTimes getTireIgnored(int uvId) {
        String json = getData(uvId, "VEHICLE_TIRE_IGNORED");
        return json == null ? null : (TireCheckTimes) new TireCheckTimes().parseJson(json);
    }
}
