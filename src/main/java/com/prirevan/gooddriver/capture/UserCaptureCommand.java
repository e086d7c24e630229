/*
 * Stores one capture command as JSON under a single key in a temporary preference store, and hands
 * it back only while it is still current. saveCommand stamps lastTime with the current clock
 * before serializing. getAvailable loads the stored copy and returns it only if its status is 0, 1
 * or 3 and its stamp is within 20 seconds of now. fromJson and toJson map fields to upper-case
 * server keys plus a local _lastTime key, so the stamp survives the round trip.
 */
package com.prirevan.gooddriver.capture;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCaptureCommand extends JsonModel {

    private long captureId; // UCC_ID
    private int userId; // U_ID
    private int vehicleId; // UV_ID
    private int status = 0; // UCC_STATUS
    /**
     * Starts at -1, which is far from any real clock reading, so a command that was never stamped
     * fails the 20-second check.
     */
    private long lastTime = -1;

    public static UserCaptureCommand getAvailable(Context context) {
        UserCaptureCommand ucc = loadCommand(context);
        if (ucc != null) {
            int status = ucc.getStatus();
            // Only statuses 0, 1 and 3 pass; any other status, such as 2, returns null.
            if (status == 0 || status == 1 || status == 3) {
            } else {
                return null;
            }
            // 时间比较
            if (Math.abs(System.currentTimeMillis() - ucc.lastTime) <= 20 * 1000) {
            } else {
                // abs also rejects stamps in the future, for example after a clock change. Saved
                // at t and read at t+25000 gives 25000 > 20000, so the result is null.
                return null;
            }
            // 存在
            return ucc;
        }
        return null;
    }

    /**
     * Changes lastTime on the caller's own object, not on a copy.
     */
    public static boolean saveCommand(Context context, UserCaptureCommand ucc) {
        // A null command skips the stamp but is still passed on, so storage writes null under the
        // key instead of JSON.
        if (ucc != null) {
            // 保存修改时间
            ucc.lastTime = System.currentTimeMillis();
        }
        return CommandStorage.saveCommand(context, ucc);
    }

    public static UserCaptureCommand loadCommand(Context context) {
        return CommandStorage.loadCommand(context);
    }

    private static class CommandStorage {

        /**
         * Each call creates a fresh store handle; saves and loads meet only through the shared
         * key.
         */
        private static PreferenceStore prefs(Context context) {
            return PreferenceStore.createTemp(context);
        }

        private static boolean saveCommand(Context context, UserCaptureCommand command) {
            return prefs(context).putString("_user_capture_command", command == null ? null : command.toJson());
        }

        private static UserCaptureCommand loadCommand(Context context) {
            String json = prefs(context).getString("_user_capture_command");
            // An absent value returns null without parsing.
            return json == null ? null : JsonModel.parseObject(json, UserCaptureCommand.class);
        }
    }

    public long getCaptureId() {
        return captureId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {
        captureId = getLong(jsonObject, "UCC_ID", 0);
        userId = getInt(jsonObject, "U_ID", 0);
        vehicleId = getInt(jsonObject, "UV_ID", 0);
        status = getInt(jsonObject, "UCC_STATUS", 0);
        // The current lastTime is the fallback, so JSON without _lastTime keeps the instance's
        // value.
        lastTime = getLong(jsonObject, "_lastTime", lastTime);
    }

    @Override
    protected void toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("UCC_ID", captureId);
            jsonObject.put("U_ID", userId);
            jsonObject.put("UV_ID", vehicleId);
            jsonObject.put("UCC_STATUS", status);
            jsonObject.put("_lastTime", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
