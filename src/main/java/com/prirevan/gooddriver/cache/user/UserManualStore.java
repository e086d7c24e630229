/*
 * Caches a vehicle's user manual as caller-supplied JSON under USER_MANUAL and parses it back into
 * a USER_MANUAL bean on read.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.session.JsonListParser;

public class UserManualStore extends UserVehicleDataAccess {
    public static USER_MANUAL getUserManual(int uvId) {
        return JsonListParser.parseObject(
                getData(uvId, "USER_MANUAL"),
                USER_MANUAL.class);
    }

    public static int saveUserManual(int uvId, String json) {
        return saveData(uvId, "USER_MANUAL", json);
    }
}
