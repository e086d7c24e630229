/*
 * Caches a vehicle's maintenance project list as raw JSON and parses it back into
 * USER_MAINTAIN_PROJECT items on read.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_PROJECT;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

public class MaintainProjectStore extends UserVehicleDataAccess {
    public static List<USER_MAINTAIN_PROJECT> getMaintainProjects(int uvId) {
        return JsonListParser.parseList(
                getData(uvId, "USER_MAINTAIN_PROJECT"),
                USER_MAINTAIN_PROJECT.class);
    }

    /**
     * The caller supplies the JSON, and it is stored unchanged.
     */
    public static int saveMaintainProjects(int uvId, String json) {
        return saveData(uvId, "USER_MAINTAIN_PROJECT", json);
    }
}
