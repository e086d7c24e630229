/*
 * Keeps bit flags per vehicle id in a VehicleGuideConfig preference file through PreferenceStore,
 * with no caching: each check or add reads the stored int afresh. A key is the prefix plus vId,
 * and a vehicle with nothing stored has flags 0.
 */
package com.prirevan.gooddriver.prefs;

import android.content.Context;

public class DeviceConfigHelper {
    private static final String PREFS_NAME = "VehicleGuideConfig";
    private static final String KEY_PREFIX = "VEHICLE_GUIDE_KEY_";

    private final Context context;

    private DeviceConfigHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    private static PreferenceStore store(Context context) {
        return new PreferenceStore(context, PREFS_NAME);
    }

    public static DeviceConfigHelper create(Context context) {
        return new DeviceConfigHelper(context);
    }

    // 保存
    private static boolean saveFlags(Context context, int vId, int flags) {
        String key = KEY_PREFIX + vId;
        return store(context).putInt(key, flags);
    }

    // 读取
    private static int readFlags(Context context, int vId) {
        String key = KEY_PREFIX + vId;
        return store(context).getInt(key, 0);
    }

    // 写入配置
    private boolean writeFlags(int vId, int config) {
        return saveFlags(context, vId, config);
    }

    // 读取配置
    private int getFlags(int vId) {
        return readFlags(context, vId);
    }

    // 添加配置
    public void addFlag(int vId, int config) {
        int oldConfig = getFlags(vId);

        // Writes only when a bit of config is missing, e.g. stored 0b0101 with config 0b0011 gives
        // 0b0111; if every bit is already set, nothing is written.
        if ((oldConfig & config) != config) {
            writeFlags(vId, oldConfig | config);
        }
    }

    // 是否有某个配置
    public boolean hasFlag(int vId, int config) {
        // True only when every bit of config is set; config 0 is always true.
        return (getFlags(vId) & config) == config;
    }
}
