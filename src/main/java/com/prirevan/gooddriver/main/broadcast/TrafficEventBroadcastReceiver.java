/*
 * Notifies one listener each time the ACTION_TRAFFIC_FAVORITE_CHANGE broadcast arrives.
 * startListener registers this receiver on the constructor's Context and stopListener unregisters
 * it. isListening makes a second start or an unmatched stop do nothing.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class TrafficEventBroadcastReceiver extends BroadcastReceiver
{

	private Context mContext = null;

	private OnTrafficEventChangeListener mOnTrafficEventChangeListener = null;

	private boolean isListening = false;

	public TrafficEventBroadcastReceiver(Context context, OnTrafficEventChangeListener listener)
	{
		mContext = context;
		mOnTrafficEventChangeListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Intents with any other action are ignored. The listener is called without a null check,
		// so a non-null listener is required.
		if (action.equals("com.prirevan.gooddriver.ACTION_TRAFFIC_FAVORITE_CHANGE"))
		{
			mOnTrafficEventChangeListener.onTrafficEventChange();
		}
	}

	public void startListener()
	{
		if (!isListening)
		{
			IntentFilter intentFilter = new IntentFilter("com.prirevan.gooddriver.ACTION_TRAFFIC_FAVORITE_CHANGE");
			mContext.registerReceiver(this, intentFilter);

			isListening = true;
		}
	}

	public void stopListener()
	{
		if (isListening)
		{
			isListening = false;

			mContext.unregisterReceiver(this);
		}
	}

	public interface OnTrafficEventChangeListener
	{
		void onTrafficEventChange();

	}

}
