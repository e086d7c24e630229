/*
 * Reads and updates the logged-in user and that user's cards and vehicles. Most lookups go through
 * getCurrentUser, which prefers the user cached in MainApp and falls back to UserDatabaseAgent.
 * saveUser writes the user both to the database and to MainApp, while saveAndSyncUser only
 * refreshes a user already in MainApp and writes to the database on a separate thread. A card
 * counts as usable for a vehicle only when a card matches that vehicle's UV_ID, the vehicle has a
 * device, and that device reports isVersionX.
 */
package com.prirevan.gooddriver.session;

import android.content.Context;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.DemoLineRequest;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.ConnectAgent;
import com.prirevan.gooddriver.module.push.PushTagManager;
import com.prirevan.gooddriver.prefs.GuideFlagStore;
import com.prirevan.gooddriver.tool.NotificationHelper;
import com.prirevan.gooddriver.userdb.UserDatabaseAgent;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用户工具类
 */
public class UserHelper {
    /**
     * Uses float math so that current*100 cannot overflow int, and the cast truncates toward zero.
     * For example, current 1 and total 3 gives 33.33, which returns 33. A total of 0 returns 0
     * instead of dividing.
     */
    public static int calcPercent(int current, int total) {
        if (total == 0) {
            return 0;
        } else {
            return (int) ((((float) current) * 100) / ((float) total));
        }
    }

    public static long getValidTimestamp() {
        USER user = getCurrentUser();
        Date updateTime = null;
        if (user != null) {
            updateTime = user.getU_CURRENT_TIME();
        }
        if (updateTime == null) {
            updateTime = new Date();
        }

        long nowMills = System.currentTimeMillis();
        long updateMills = updateTime.getTime();
        // The system clock is used only when it is no more than 1 day before and no more than 30
        // days after the user's U_CURRENT_TIME; otherwise that stored time is returned. For
        // example, a clock 10 days past the stored time is kept, while one 2 days behind it gives
        // the stored time. With no user or no stored time, the current time is used.
        if (nowMills < updateMills - (1000 * 60 * 60 * 24) || nowMills > updateMills + (1000 * 60 * 60 * 24 * 30L)) {
            nowMills = updateMills;
        }
        return nowMills;
    }

    public static SERVICE_PORT_SIMPLE findCardByMbId(long id) {
        USER user = getCurrentUser();
        if (user == null) {
            return null;
        }
        ArrayList<SERVICE_PORT_SIMPLE> cards = user.getUSER_CARDs();
        if (cards == null) {
            return null;
        }

        // Only the first card with this id is checked
        for (SERVICE_PORT_SIMPLE card : cards) {
            if (card.getMB_ID() == id) {
                // The card's vehicle is found by UV_ID. The card is returned only when that
                // vehicle has a device, and null is returned when no vehicle matches.
                for (USER_VEHICLE vehicle : user.getUSER_VEHICLEs()) {
                    if (vehicle.getUV_ID() == card.getUV_ID()) {
                        if (vehicle.getDEVICE() != null) {
                            return card;
                        } else {
                            return null;
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

    public static SERVICE_PORT_SIMPLE findCardByVehicle(USER_VEHICLE vehicle) {
        if (vehicle == null || vehicle.getDEVICE() == null) {
            return null;
        }

        USER user = getCurrentUser();
        if (user == null) {
            return null;
        }
        if (user.getUSER_CARDs() == null) {
            return null;
        }
        // Returns the first card whose UV_ID matches the vehicle. Vehicles without a device were
        // already rejected above.
        for (SERVICE_PORT_SIMPLE spSimple : user.getUSER_CARDs()) {
            if (spSimple.getUV_ID() == vehicle.getUV_ID()) {
                return spSimple;
            }
        }
        return null;
    }

    public static void startSyncIfEnabled(Context context) {
        // The request starts only for users whose U_TYPE is 2; any other user, or no user, does
        // nothing.
        if (!isTypeTwoUser()) {
            return;
        }

        new DemoLineRequest().start();
    }

    public static void saveUser(USER user) {
        if (user != null) {
            UserDatabaseAgent.login(user);
        } else {
            UserDatabaseAgent.logout();
        }
        // MainApp is updated in both branches, so passing null also clears the cached user after
        // the database logout.
        MainApp.instance.setUser(user);
    }

    public static boolean isTypeOne(int userType) {
        return userType == 1;
    }

    public static SERVICE_PORT_SIMPLE findCheckedCardForVehicle(USER_VEHICLE vehicle) {
        SERVICE_PORT_SIMPLE card = UserHelper.findCardByVehicle(vehicle);
        if (card == null) {
            return null;
        }
        // A card is also rejected unless the vehicle's device reports isVersionX. isVehicleEnabled
        // depends on this check.
        if (vehicle.getDEVICE() == null || !vehicle.getDEVICE().isVersionX()) {
            return null;
        }

        return card;
    }

    public static Date getRegisterDate() {
        USER user = getCurrentUser();
        if (user == null) {
            return null;
        }
        Date registerDate = user.getU_TIME();
        if (registerDate == null) {
            // A fixed fallback date is parsed for users who have no U_TIME.
            registerDate = DateUtils.parseDateWithPattern("2012-09-01", "yyyy-MM-dd");
        }
        return registerDate;
    }

    /**
     * Tears down session state in this order: notifications, push tag, auto-connect,
     * connection-state refresh and vehicle config, then the stored user, current vehicle and guide
     * flags. refreshState runs after stopAutoConnect, so it reads the state left once the stop has
     * happened.
     */
    public static void logout(Context context) {
        NotificationHelper.cancelAllNotifications(context);
        PushTagManager.getInstance().clearActiveTag();
        ConnectAgent connectAgent = ConnectAgent.getInstance(context);
        connectAgent.stopAutoConnect();
        AutoConnectManager.getInstance().refreshState();
        VehicleConfig.clearAll(context);
        saveUser(null);
        VehicleController.setCurrentVehicle(null);
        GuideFlagStore.reset();
    }

    public static void saveAndSyncUser(USER user) {
        if (user == null) {
            return;
        }

        // The cached user is replaced only when one is already logged in, so this call never logs
        // a user in by itself. The database write always runs on UserSaveThread.
        if (MainApp.instance.getLoginUser() != null) {
            MainApp.instance.setUser(user);
        }
        new UserSaveThread(user).start();
    }

    public static USER_INDEX createUserIndex() {
        USER user = getCurrentUser();
        if (user == null) {
            return null;
        }
        USER_INDEX userIndex = new USER_INDEX();
        userIndex.setU_ID(user.getU_ID());
        userIndex.setU_NICKNAME(user.getU_NICKNAME());
        userIndex.setU_USERAVATAR(user.getU_USERAVATAR());
        userIndex.setU_SKILL_LEVEL(user.getU_SKILL_LEVEL());
        userIndex.setU_LEVEL_EXP(user.getU_LEVEL_EXP());
        userIndex.setU_LEVEL_EXP_VALUE(user.getU_LEVEL_EXP_VALUE());
        userIndex.setU_EXP_VALUE(user.getU_EXP_VALUE());
        userIndex.setU_LOCATION(user.getU_LOCATION());
        userIndex.setU_GOLD(user.getU_GOLD());
        userIndex.setU_TYPE(user.getU_TYPE());
        userIndex.setU_DRIVING_YEAR(user.getU_DRIVING_YEAR());
        userIndex.setU_DRIVING_MILEAGE(user.getU_DRIVING_MILEAGE());
        USER_VEHICLE vehicle = VehicleController.getDefaultVehicle();
        if (vehicle != null) {
            USER_INDEX_VEHICLE indexVehicle = new USER_INDEX_VEHICLE();
            indexVehicle.setDGT_FRONT_TIRES(vehicle.getDGT_FRONT_TIRES());
            indexVehicle.setDGT_REAR_TIRES(vehicle.getDGT_REAR_TIRES());
            indexVehicle.setDVN_ID(vehicle.getDVN_ID());
            indexVehicle.setUV_GAS(vehicle.getUV_GAS());
            indexVehicle.setUV_OIL_VOLUME(vehicle.getUV_OIL_VOLUME());
            indexVehicle.setUV_T_MILEAGE(vehicle.getUV_T_MILEAGE());
            indexVehicle.setCurrentMileage(vehicle.getUV_CURRENT_MILEAGE());
            indexVehicle.setUV_AGE(vehicle.getUV_AGE());
            userIndex.setUSER_INDEX_VEHICLE(indexVehicle);
            // This is set after the vehicle object is attached to the index. The index keeps the
            // same object, so the value still shows through userIndex.
            indexVehicle.setDICT_VEHICLE_NEW(vehicle.getDICT_VEHICLE_NEW());
        }
        return userIndex;
    }

    public static boolean isVehicleEnabled(USER_VEHICLE vehicle) {
        return findCheckedCardForVehicle(vehicle) != null;
    }

    /**
     * Checks memory first. A user loaded from the database is cached in MainApp, so later calls
     * skip the database until the cached user is cleared again.
     */
    public static USER getCurrentUser() {
        USER user = MainApp.instance.getLoginUser();
        if (user == null) {
            user = UserDatabaseAgent.getLoginUser();
            if (user != null) {
                MainApp.instance.setUser(user);
            }
        }
        return user;
    }

    public static int getUserId() {
        USER user = getCurrentUser();
        if (user == null) {
            // 0 stands for no logged-in user.
            return 0;
        } else {
            return user.getU_ID();
        }
    }

    public static String getAccessToken() {
        USER user = getCurrentUser();
        if (user == null) {
            return null;
        } else {
            return user.getU_ACCESS_TOKEN();
        }
    }

    public static boolean isTypeTwoUser() {
        USER user = getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.getU_TYPE() == 2;
    }

    // The names below are the ones the screens use for the same lookups.
}
