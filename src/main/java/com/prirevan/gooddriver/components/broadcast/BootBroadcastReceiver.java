/*
 * Broadcast receiver whose onReceive only writes a log entry and starts no other work.
 */
package com.prirevan.gooddriver.components.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 开机自动启动
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.write("BootBroadcastReceiver onReceive");
    }
}
