package com.prirevan.gooddriver.cache.user;

/**
 * Stores data under uvId 0, which is the same key a vehicle with uvId 0 would use
 */
class UserDataAccess {
    // uvId 0 keeps data that belongs to the user rather than to one vehicle
    static int saveData(String type, String json) {
        return UserDataAgent.saveData(0, type, json);
    }

    /**
     * Reads the user-level entry; null when no row exists or the read fails
     */
    static String getData(String type) {
        return UserDataAgent.getData(0, type);
    }
}
