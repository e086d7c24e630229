/*
 * Stores the battery charge as a whole percentage in MainApp.baseValue on each battery broadcast.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.MainApp;

/**
 * 电池广播接收器
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver
{    
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
	int level = intent.getIntExtra("level", 0);
	int scale = intent.getIntExtra("scale", 100);
	
	// Example: level 45 with scale 50 gives 90.
	MainApp.baseValue = (int) (((float) level / scale) * 100);
    }
}
