/*
 * Re-sends every broadcast it receives, whatever its action, as ACTION_AUTO_UPLOAD_ROUTE through
 * BroadcastSender using the receiving Context.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.util.BroadcastSender;

public class NetworkBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		BroadcastSender.send(context, "com.prirevan.gooddriver.ACTION_AUTO_UPLOAD_ROUTE");
	}

}
