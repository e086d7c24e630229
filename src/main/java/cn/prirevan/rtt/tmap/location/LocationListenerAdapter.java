/*
 * Adapts the Android LocationListener to a one-method callback. Only non-null locations are
 * forwarded, and provider enable, disable and status events are dropped.
 */
package cn.prirevan.rtt.tmap.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 定位监听适配器
 * 
 */
public final class LocationListenerAdapter implements LocationListener
{
	public static interface LocationCallback
	{
		public void onLocation(Location location);
	}

	private LocationCallback callback = null;

	/**
	 * The callback should be non-null, since onLocationChanged calls it without a check.
	 */
	public LocationListenerAdapter(LocationCallback c)
	{
		callback = c;
	}

	@Override
	public final void onLocationChanged(Location location)
	{
		if (location != null)
			callback.onLocation(location);
	}

	@Override
	public final void onProviderDisabled(String provider)
	{
	}

	@Override
	public final void onProviderEnabled(String provider)
	{
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
}
