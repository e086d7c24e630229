/*
 * Handles a received broadcast only by writing one log line through LogUtil; the intent is not
 * read.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.util.LogUtil;

public class BootBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogUtil.log("BootBroadcastReceiver onReceive");
	}

}
