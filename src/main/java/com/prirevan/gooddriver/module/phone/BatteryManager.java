/*
 * Keeps the phone's battery percentage in a singleton created on first use. It is updated by a
 * receiver for the system battery-changed broadcast, which register() installs. Until the first
 * broadcast arrives, getLevel() returns 100.
 */
package com.prirevan.gooddriver.module.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirevan.gooddriver.tool.LogHelper;

public class BatteryManager
{
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile BatteryManager instance = null;
    private int level = 100;

    private BatteryManager(){

    }

    public static BatteryManager getInstance()
    {
        if (instance == null) {
            synchronized (BatteryManager.class) {
                if (instance == null) {
                    instance = new BatteryManager();
                }
            }
        }
        return instance;
    }

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        context.registerReceiver(new BatteryBroadcastReceiver(), filter);
    }

    public int getLevel() {
        return this.level;
    }

    void setLevel(int value) {
        // Logs only when the value actually changes, so repeated broadcasts at the same level
        // write nothing.
        if (this.level != value) {
            this.level = value;
            LogHelper.write("手机当前电量为" + value);
        }
    }

    public static class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The percentage is level divided by scale, times 100, truncated. For example, level
            // 37 with scale 50 gives 74. Missing extras default to 0 and 100.
            float level = intent.getIntExtra("level", 0);
            float scale = intent.getIntExtra("scale", 100);
            BatteryManager.getInstance().setLevel((int)(level / scale * 100));
        }
    }
}
