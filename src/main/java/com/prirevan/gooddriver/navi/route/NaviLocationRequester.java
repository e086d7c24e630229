/*
 * Location requester whose no-argument requestLocation always passes false, and subclasses can't
 * change that.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;

public class NaviLocationRequester extends LocationRequester {

	public NaviLocationRequester(Context context)
	{
		super(context);
	}

	@Override
	public final void requestLocation()
	{
		requestLocation(false);
	}

}
