/*
 * Per-vehicle settings in the private VehicleConfig preferences, each keyed by a fixed prefix
 * followed by the cvid: the PID command list, the protocol number and the VIN. Every getter and
 * setter refuses a cvid of 0, returning null, -1 or false. clearVehicle removes one vehicle's keys
 * and clearAll wipes the whole file. Setters commit synchronously and return whether the write
 * succeeded.
 */
package com.prirevan.gooddriver.obd.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevan.gooddriver.obd.command.PidItem;

import java.util.ArrayList;
import java.util.List;

public class VehicleConfig {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("VehicleConfig", Context.MODE_PRIVATE);
    }

    public static boolean setCommands(Context context, int cvid, List<PidItem> cmds) {
        // A null or empty list is not written, so any earlier list stays in place.
        if (cmds == null || cmds.isEmpty() || cvid == 0) return false;

        StringBuilder _string = null;
        for (PidItem pid : cmds) {
            // Format example: code 12 forced and code 13 not forced become "12_true;13_false".
            if (_string == null) {
                _string = new StringBuilder();
            } else {
                _string.append(";");
            }

            _string.append(pid.getCode());
            _string.append("_");
            _string.append(pid.isForced());
        }

        return getPrefs(context).edit().putString("commands2016_" + cvid, _string == null ? null : _string.toString()).commit();
    }

    public static List<PidItem> getCommands(Context context, int cvid) {
        if (cvid == 0) return null;

        String _string = getPrefs(context).getString("commands2016_" + cvid, null);
        if (_string != null) {
            // A malformed entry, such as a missing part or a non-numeric code, makes the whole
            // result null instead of a partial list.
            try {
                String[] cmds = _string.split(";");
                List<PidItem> pids = new ArrayList<>();
                for (String cmd : cmds) {
                    String[] pid = cmd.split("_");
                    int code = Integer.parseInt(pid[0]);
                    // parseBoolean gives false for anything other than "true" (ignoring case), so
                    // only the code part can fail.
                    boolean forced = Boolean.parseBoolean(pid[1]);

                    PidItem item = PidItem.create(code);
                    // Codes that PidItem.create returns null for are skipped.
                    if (item != null) {
                        item.setForced(forced);
                        pids.add(item);
                    }
                }
                return pids;
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean setProtocol(Context context, int cvid, int protocol) {
        if (cvid == 0) return false;

        return getPrefs(context)
                .edit()
                .putInt("protocol" + cvid, protocol)
                .commit();
    }

    public static int getProtocol(Context context, int cvid) {
        if (cvid == 0) return -1;

        // Returns -1 when no protocol has been saved.
        return getPrefs(context).getInt("protocol" + cvid, -1);
    }

    /**
     * Writing null under a key removes it whatever type it held, so the int protocol entry is
     * removed too.
     */
    public static boolean clearVehicle(Context context, int cvid) {
        return getPrefs(context)
                .edit()
                .putString("protocol" + cvid, null)
                .putString("commands2016_" + cvid, null)
                .putString("vehicle_vin_result" + cvid, null)
                .commit();
    }

    public static void clearAll(Context context) {
        // apply writes asynchronously and reports no result, unlike the setters' commit.
        getPrefs(context)
                .edit()
                .clear()
                .apply();
    }

    public static boolean setVin(Context context, int cvid, String vin) {
        if (cvid == 0) return false;

        return getPrefs(context)
                .edit()
                .putString("vehicle_vin_result" + cvid, vin)
                .commit();
    }

    public static String getVin(Context context, int cvid) {
        if (cvid == 0) return null;

        return getPrefs(context).getString("vehicle_vin_result" + cvid, null);
    }
}
