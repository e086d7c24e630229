/*
 * Caches a vehicle's mileage history as caller-supplied JSON under USER_MILEAGE_HISTORY and parses
 * it back into one USER_MILEAGE_HISTORY object on read.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.USER_MILEAGE_HISTORY;
import com.prirevan.gooddriver.session.JsonListParser;

public class MileageHistoryStore extends UserVehicleDataAccess {
    public static USER_MILEAGE_HISTORY getMileageHistory(int uvId) {
        return JsonListParser.parseObject(
                getData(uvId, "USER_MILEAGE_HISTORY"),
                USER_MILEAGE_HISTORY.class);
    }

    public static int saveMileageHistory(int uvId, String json) {
        return saveData(uvId, "USER_MILEAGE_HISTORY", json);
    }
}
