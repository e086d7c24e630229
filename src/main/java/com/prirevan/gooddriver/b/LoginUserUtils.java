package com.prirevan.gooddriver.b;

import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;

/**
 * The logged-in user: the user itself, its id and token, the current time checked against the
 * server time, whether it is a trial account, and its service card for a vehicle.
 */
public class LoginUserUtils {

    public static USER getCurrentUser() {
        return UserHelper.getCurrentUser();
    }

    /** The user's service card for the vehicle, or null. */
    public static SERVICE_PORT_SIMPLE getServiceCard(USER_VEHICLE vehicle) {
        return UserHelper.findCardByVehicle(vehicle);
    }

    /** Keeps the changed user in memory and writes it to the database in the background. */
    public static void saveUser(USER user) {
        UserHelper.saveAndSyncUser(user);
    }

    /** Now in milliseconds, kept within the window around the server time the user holds. */
    public static long getValidTimestamp() {
        return UserHelper.getValidTimestamp();
    }

    /** The user id, 0 when nobody is logged in. */
    public static int getUserId() {
        return UserHelper.getUserId();
    }

    /** True for a trial (visitor) account, which may not change data. */
    public static boolean g() {
        return UserHelper.isTypeTwoUser();
    }

    public static String getAccessToken() {
        return UserHelper.getAccessToken();
    }
}
