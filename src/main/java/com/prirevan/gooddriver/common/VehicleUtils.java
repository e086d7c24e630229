package com.prirevan.gooddriver.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.UV_COMMON_JSON;
import com.prirevan.gooddriver.model.bean.UV_GEAR_CHANGE_RULES;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's vehicles, for the screens of the older version (see {@link VehicleController} and
 * {@link VehicleDataHelper}).
 */
public class VehicleUtils {

    /** Receives the model data of a vehicle from {@link #loadVehicle}. */
    public interface VehicleCallback {
        /** There is no vehicle. */
        void onVehicleNoFound();

        /** The vehicle has no model dictionary entry; its own older model fields are passed. */
        void loadOldVehicle(DICT_VEHICLE dv);

        void loadNewVehicle(DICT_VEHICLE_NEW dvn);
    }

    public static List<USER_VEHICLE> getUserVehicles() {
        return VehicleController.getUserVehicles();
    }

    /** The user's vehicles as a new list; empty when no user is logged in. */
    public static ArrayList<USER_VEHICLE> getVehicleList() {
        List<USER_VEHICLE> list = VehicleController.getUserVehicles();
        return list == null ? new ArrayList<USER_VEHICLE>() : new ArrayList<>(list);
    }

    public static USER_VEHICLE findVehicleById(int uvId) {
        return VehicleController.getVehicleById(uvId);
    }

    public static USER_VEHICLE getDefaultVehicle() {
        return VehicleController.getDefaultVehicle();
    }

    public static void setCurrentVehicle(USER_VEHICLE vehicle) {
        VehicleController.setCurrentVehicle(vehicle);
    }

    /** The six acceleration calibration values, or null when the vehicle is not calibrated. */
    public static float[] getAccAdjust(Context context, USER_VEHICLE vehicle) {
        return vehicle == null ? null : VehicleDataHelper.getAccAdjust(context, vehicle);
    }

    /** The fuel level support type; 0 when unknown, -1 when not supported. */
    public static int getSupportFli(USER_VEHICLE vehicle) {
        return vehicle == null ? -1 : VehicleDataHelper.getFliSupport(vehicle);
    }

    /** Gears of a manual gearbox (5 or 6), 0 when the gears are not known. */
    public static int getGearboxGears(USER_VEHICLE vehicle) {
        return vehicle == null ? 0 : VehicleDataHelper.getGearCount(vehicle);
    }

    /** Gears of the vehicle shown now. */
    public static int getMaxGear(Context context) {
        return getGearboxGears(VehicleController.getShowVehicle());
    }

    /** The vehicle's common settings; defaults when it has none or they do not parse. */
    public static UV_COMMON_JSON getCommonJson(USER_VEHICLE vehicle) {
        UV_COMMON_JSON json = null;
        String text = vehicle == null ? null : vehicle.getUV_COMMON_JSON();
        if (!TextUtils.isEmpty(text)) {
            try {
                json = JsonHelper.fromJson(text, UV_COMMON_JSON.class);
            } catch (Exception e) {
                json = null;
            }
        }
        return json == null ? new UV_COMMON_JSON() : json;
    }

    /** The gear change rules stored in the common settings, or null when none are stored. */
    public static UV_GEAR_CHANGE_RULES getGearChangeRules(UV_COMMON_JSON commonJson) {
        String text = commonJson == null ? null : commonJson.getUV_GEAR_CHANGE_RULES();
        if (TextUtils.isEmpty(text))
            return null;
        try {
            return JsonHelper.fromJson(text, UV_GEAR_CHANGE_RULES.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** The default gear change rules for the vehicle. */
    public static UV_GEAR_CHANGE_RULES getVehicleGearRules(USER_VEHICLE vehicle) {
        return new UV_GEAR_CHANGE_RULES();
    }

    /**
     * Hands the vehicle's model data to the callback: the model dictionary entry when there is
     * one, else the vehicle's own older fields; onVehicleNoFound for no vehicle.
     */
    public static void loadVehicle(USER_VEHICLE vehicle, VehicleCallback callback) {
        if (vehicle == null) {
            callback.onVehicleNoFound();
            return;
        }
        DICT_VEHICLE_NEW dvn = VehicleDataHelper.getDictVehicle(vehicle);
        if (dvn != null) {
            callback.loadNewVehicle(dvn);
        } else {
            DICT_VEHICLE dv = new DICT_VEHICLE();
            dv.setDV_WEIGHT(vehicle.getDV_WEIGHT());
            callback.loadOldVehicle(dv);
        }
    }

    public static void setVehicleImage(ImageView imageView, String logoUrl) {
        if (imageView != null && !TextUtils.isEmpty(logoUrl))
            UrlImageRequest.showBrandImage(logoUrl, imageView);
    }

    /** Shows the vehicle's brand and series name and its brand logo; either view may be null. */
    public static void loadVehicleViews(TextView nameView, ImageView logoView, USER_VEHICLE vehicle) {
        if (vehicle == null)
            return;
        if (nameView != null)
            nameView.setText(vehicle.getBrandSeries());
        setVehicleImage(logoView, vehicle.getDB_LOGO_NEW());
    }

    /**
     * Puts the vehicle in place of the cached user's vehicle with the same id (or adds it) and
     * saves the user. Nothing happens without a logged-in user.
     */
    public static void saveVehicle(USER_VEHICLE vehicle) {
        USER user = UserHelper.getCurrentUser();
        if (user == null || vehicle == null) return;
        if (user.getUSER_VEHICLEs() == null) user.setUSER_VEHICLEs(new ArrayList<USER_VEHICLE>());
        List<USER_VEHICLE> vehicles = user.getUSER_VEHICLEs();
        int index = indexOf(vehicles, vehicle.getUV_ID());
        if (index < 0) vehicles.add(vehicle);
        else vehicles.set(index, vehicle);
        UserHelper.saveAndSyncUser(user);
    }

    /** Removes the vehicle with the same id from the cached user and saves the user. */
    public static void removeVehicle(USER_VEHICLE vehicle) {
        USER user = UserHelper.getCurrentUser();
        if (user == null || vehicle == null || user.getUSER_VEHICLEs() == null) return;
        int index = indexOf(user.getUSER_VEHICLEs(), vehicle.getUV_ID());
        if (index >= 0) user.getUSER_VEHICLEs().remove(index);
        UserHelper.saveAndSyncUser(user);
    }

    /** Makes the vehicle the cached user's only default vehicle and saves the user. */
    public static void setDefaultVehicle(USER_VEHICLE vehicle) {
        USER user = UserHelper.getCurrentUser();
        if (user == null || vehicle == null || user.getUSER_VEHICLEs() == null) return;
        for (USER_VEHICLE item : user.getUSER_VEHICLEs())
            item.setDefault(item.getUV_ID() == vehicle.getUV_ID());
        UserHelper.saveAndSyncUser(user);
    }

    private static int indexOf(List<USER_VEHICLE> vehicles, int uvId) {
        for (int i = 0; i < vehicles.size(); i++) {
            if (vehicles.get(i).getUV_ID() == uvId) return i;
        }
        return -1;
    }
}
