/*
 * Keeps the latest push data in the private SharedPreferences file LocalConfig_pushData. Actions
 * are stored as JSON under keys built from object type and vehicle id, so each vehicle holds one
 * record per type and a later save replaces the earlier one. Loads parse the stored JSON into a
 * fresh instance and return null when the key is absent. Device messages are kept as JSON in the
 * same file.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.entity.message.DeviceMessage;

public class PushDataStore
{
    private static SharedPreferences getPrefs(Context context)
    {
        return context.getSharedPreferences("LocalConfig_pushData", Context.MODE_PRIVATE);
    }

    /**
     * The key uses the literal type CollisionWake, so it finds a record written by saveAction only
     * when the saved action's objectType is that same string, as PushMessage.toPushAction sets it.
     */
    public static CollisionWakeAction loadCollisionWake(Context context, int vehicleId) {
        String json = getStoredActionJson(context, "CollisionWake", vehicleId);
        return json == null ? null : (CollisionWakeAction)(new CollisionWakeAction().parseJson(json));
    }

    private static String getStoredString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    private static String getStoredActionJson(Context context, String objectType, int vehicleId) {
        return getPrefs(context).getString(buildActionKey(objectType, vehicleId), null);
    }

    /**
     * For objectType DrivingState and vehicle 12 the key is action_DrivingState_12.
     */
    private static String buildActionKey(String objectType, int vehicleId) {
        return "action_" + objectType + "_" + vehicleId;
    }

    public static boolean savePhone(Context context, DeviceMessage deviceMessage) {
        return putPhone(context, deviceMessage);
    }

    private static boolean saveAction(Context context, PushAction action) {
        // commit writes synchronously and returns whether the write succeeded, which each public
        // save method passes on.
        return getPrefs(context).edit().putString(buildActionKey(action.getObjectType(), action.getUV_ID()), action.toJson()).commit();
    }

    public static boolean saveCollisionWake(Context context, CollisionWakeAction action) {
        return saveAction(context, action);
    }

    public static boolean saveDrivingState(Context context, DrivingStateAction action) {
        return saveAction(context, action);
    }

    public static DrivingStateAction loadDrivingState(Context context, int vehicleId) {
        String json = getStoredActionJson(context, "DrivingState", vehicleId);
        return json == null ? null : (DrivingStateAction)(new DrivingStateAction().parseJson(json));
    }

    private static boolean putPhone(Context context, DeviceMessage deviceMessage) {
        // The key is the message's getToDevice value.
        return getPrefs(context).edit().putString(deviceMessage.getToDevice(), deviceMessage.toJson()).commit();
    }

    public static DeviceMessage loadPhone(Context context, int vid) {
        // Reads the key made of Phone_ followed by the vehicle id, e.g. Phone_7 for vid 7.
        String json = getStoredString(context, "Phone_" + vid);
        return json == null ? null : (DeviceMessage)(new DeviceMessage().parseJson(json));
    }
}
