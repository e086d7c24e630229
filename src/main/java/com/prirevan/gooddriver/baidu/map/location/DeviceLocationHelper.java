/*
 * Produces LocationData from Android's LocationManager alone, with no map SDK client. The
 * constructor reads a GPS status code once. Code -2 requests the network provider and accepts
 * non-GPS fixes; any other code requests GPS only. Each accepted fix is converted, sent to the
 * listener and cached for polling through getLastLocationData. Provider callbacks report -1/0/1
 * status codes to the same listener.
 */
package com.prirevan.gooddriver.baidu.map.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;

import com.prirevan.gooddriver.baidu.map.controler.GPSHelper;
import com.prirevan.gooddriver.baidu.map.controler.GeoPointHelper;

public class DeviceLocationHelper implements LocationListener
{
	private boolean isListening = false;
	private boolean isFirstGPS = false;
	
	private LocationManager mLocationManager = null;
	
	public interface OnLocationChangedListener
    {
    	void onVoiceGps(int flag);
    	void onGpsStatusChanged(int status);
    	
    	void onLocationChanged(LocationData locData);
    }
    
    private OnLocationChangedListener mOnLocationChangedListener = null;
    
    private LocationData mLastLocationData = null;
    
    private final int mGPSStatus;
	
	/**
	 * Calls the listener during construction. Code -1 sends onVoiceGps(-1) followed by status -1.
	 * Code 0 sends onVoiceGps(0) and status 0, then returns. Other codes send status -1.
	 */
	public DeviceLocationHelper(Context context, OnLocationChangedListener onLocationChangedListener)
	{
		this.isFirstGPS = true;
		this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mOnLocationChangedListener = onLocationChangedListener;
		
		mGPSStatus = GPSHelper.isGPSEnable(context);
		
		if(mGPSStatus == -1)//GPS不存在
		{
			mOnLocationChangedListener.onVoiceGps(-1);
		}
		else if(mGPSStatus == 0)//GPS未打开
		{
			mOnLocationChangedListener.onVoiceGps(0);
			mOnLocationChangedListener.onGpsStatusChanged(0);
			
			return;
		}
		
		mOnLocationChangedListener.onGpsStatusChanged(-1);
	}
	
	private LocationData location2LocationData(Location location)
	{
		LocationData locData = new LocationData();
		locData.setAltitude((float) location.getAltitude());
		locData.setBearing(location.getBearing());
		
		// wgs2bds returns latitude at index 0 and longitude at index 1.
		double[] bd09 = GeoPointHelper.wgs2bds(location.getLatitude(), location.getLongitude());
		locData.setLat(bd09[0]);
		locData.setLng(bd09[1]);
		// Location.getSpeed is in m/s, so multiplying by 3.6 gives km/h. For example, 10 m/s
		// becomes 36.
		locData.setSpeed(location.getSpeed() * 3.6f);
		// Stamped with elapsedRealtime when converted, not with the fix's own time.
		locData.setTime(SystemClock.elapsedRealtime());
		
		return locData;
	}
	
	public LocationData getLastLocationData()
	{
		return mLastLocationData;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if(location != null)
		{
			// Every GPS fix reports status 1, and only the first one per instance triggers
			// onVoiceGps(1).
			if(LocationManager.GPS_PROVIDER.equals(location.getProvider()))
			{
				LocationData locData = location2LocationData(location);
				mOnLocationChangedListener.onLocationChanged(locData);
				mLastLocationData = locData;
				
				if(isFirstGPS)
				{
					isFirstGPS = false;
					mOnLocationChangedListener.onVoiceGps(1);
				}
				
				mOnLocationChangedListener.onGpsStatusChanged(1);
			}
			else if(mGPSStatus == -2)
			{
				LocationData locData = location2LocationData(location);
				mOnLocationChangedListener.onLocationChanged(locData);
				
				mLastLocationData = locData;
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		mOnLocationChangedListener.onGpsStatusChanged(-1);
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		mOnLocationChangedListener.onGpsStatusChanged(0);
	}

	/*
	int OUT_OF_SERVICE                      // 不在服务范围内
	int TEMPORARILY_UNAVAILABLE             // 暂时不能使用
	int AVAILABLE                           // 可使用的
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		switch(status)
		{
		case LocationProvider.OUT_OF_SERVICE:
			
			mOnLocationChangedListener.onGpsStatusChanged(-1);
			
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			
			mOnLocationChangedListener.onGpsStatusChanged(0);
			
			break;
		case LocationProvider.AVAILABLE:
			
			mOnLocationChangedListener.onGpsStatusChanged(1);
			
			break;
        default:
        	break;
		}
		
	}
	
	/**
	 * Exactly one provider is requested, every 1000 ms or 1 m. If the request throws, it is
	 * printed and isListening stays true.
	 */
	public void startListener()
	{
		if(!isListening)
		{
			isListening = true;
			
			try
			{
				if(mGPSStatus == -2)
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
				else
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void stopListener()
	{
		if(isListening)
		{
			isListening = false;
			
			mLocationManager.removeUpdates(this);
		}
		
	}
}
