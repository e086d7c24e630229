/*
 * Forwards per-vehicle saves and reads to UserDataAgent, which pairs them with the current user
 * id.
 */
package com.prirevan.gooddriver.cache.user;

class UserVehicleDataAccess {
    static int saveData(int uvId, String type, String json) {
        return UserDataAgent.saveData(uvId, type, json);
    }

    static String getData(int uvId, String type) {
        return UserDataAgent.getData(uvId, type);
    }
}
