/*
 * Sends broadcasts through the given Context, either from a prepared Intent or from a bare Intent
 * built from an action string.
 */
package com.prirevan.gooddriver.tool;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil
{
    public static void sendBroadcastAction(Context context, String action)
    {
        sendBroadcast(context, new Intent(action));
    }

    public static void sendBroadcast(Context context, Intent intent)
    {
        context.sendBroadcast(intent);
    }
}
