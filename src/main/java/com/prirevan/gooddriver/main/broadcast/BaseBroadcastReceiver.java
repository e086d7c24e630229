/*
 * Registers itself on a context for a set of action strings and forwards each matching broadcast's
 * action to one listener. Each startListener call with a new action registers the receiver again,
 * with a single-action filter, and records the action. stopListener unregisters once and forgets
 * all actions.
 */
package com.prirevan.gooddriver.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 基类广播接收器
 */
public class BaseBroadcastReceiver extends BroadcastReceiver
{
    public static interface OnBroadcastReceiveListener
    {
	public void onBroadcastReceive(String action);
    }

    private ArrayList<String> actions = null;
    private Context mContext = null;
    private OnBroadcastReceiveListener mOnBroadcastReceiveListener = null;

    public BaseBroadcastReceiver(Context context)
    {
	this.mContext = context;
	this.actions = new ArrayList<String>();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
	// With no listener set, every broadcast is ignored, even for recorded actions.
	if (mOnBroadcastReceiveListener != null)
	{
	    String action = intent.getAction();
	    for (String _action : actions)
		if (_action.equals(action))
		{
		    mOnBroadcastReceiveListener.onBroadcastReceive(action);
		    return;
		}
	}
    }

    public void setOnBroadcastReceiveListener(OnBroadcastReceiveListener mOnBroadcastReceiveListener)
    {
	this.mOnBroadcastReceiveListener = mOnBroadcastReceiveListener;
    }

    public int startListener(ArrayList<String> actions)
    {
	// Counts the actions whose registration returned a non-null Intent. registerReceiver returns
	// null unless a sticky broadcast matches, so this counts sticky matches rather than
	// registrations.
	int success = 0;
	for (String action : actions)
	    if (this.startListener(action) != null)
		success++;
	return success;
    }

    public Intent startListener(String action)
    {
	Intent intent = null;
	// Null actions and actions already recorded are skipped, and they return null.
	if (action != null && !actions.contains(action))
	{
	    actions.add(action);
	    IntentFilter intentFilter = new IntentFilter(action);
	    intent = mContext.registerReceiver(this, intentFilter);
	}
	return intent;
    }

    public void stopListener()
    {
	// Skipping when nothing is recorded avoids unregisterReceiver throwing for a receiver that was
	// never registered.
	if (!actions.isEmpty())
	{
	    mContext.unregisterReceiver(this);
	    actions.clear();
	}
    }

}
