/*
 * Combines the map SDK's location client with Android's LocationManager to produce LocationData
 * fixes for a listener. The constructor reads a GPS status code once; that code decides the
 * location mode, which platform provider is requested, and whether non-GPS fixes are accepted.
 * Platform callbacks only update an altitude value and GPS status, while SDK callbacks build the
 * LocationData that is passed on and cached for polling through getLastLocationData. startListener
 * and stopListener turn both sources on and off together and are guarded by isListening, so
 * repeated calls do nothing.
 */
package com.prirevan.gooddriver.baidu.map.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.baidu.map.controler.GPSHelper;

public class BaiduGPSLocationHelper implements LocationListener, BDLocationListener {
	
	private LocationManager mLocationManager = null;
    private LocationClient mLocationClient;
    
    public interface OnBaiduGPSLocationChangedListener
    {
    	void onVoiceGps(int flag);
    	void onGpsStatusChanged(int status);
    	
    	void onLocationChanged(LocationData locData);
    }
    
    private OnBaiduGPSLocationChangedListener mOnBaiduGPSLocationChangedListener = null;
    
    private boolean isListening = false;
    
    /**
     * Status code read once in the constructor: -1 and 0 are handled at construction, and -2
     * switches to high-accuracy mode, the network provider, and acceptance of non-GPS fixes.
     */
    private final int mGPSStatus;
    
    /**
     * Set only in the constructor, so onVoiceGps(1) fires at most once per helper instance.
     */
    private boolean isFirstGPS = false;

	/**
	 * Calls the listener during construction, so it must be non-null. Code -1 sends onVoiceGps(-1)
	 * and then falls through to onGpsStatusChanged(-1). Code 0 sends onVoiceGps(0) and status 0,
	 * then returns. Any other code sends only status -1.
	 */
	public BaiduGPSLocationHelper(Context context, OnBaiduGPSLocationChangedListener onBaiduGPSLocationChangedListener)
	{
		super();
		this.isFirstGPS = true;
		
		this.mOnBaiduGPSLocationChangedListener = onBaiduGPSLocationChangedListener;
		this.mLocationClient = BaiduMapHelper.getLocationClient(context);
		this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		mGPSStatus = GPSHelper.isGPSEnable(context);
		
		if(mGPSStatus == -1)//GPS不存在
		{
			mOnBaiduGPSLocationChangedListener.onVoiceGps(-1);
		}
		else if(mGPSStatus == 0)//GPS未打开
		{
			mOnBaiduGPSLocationChangedListener.onVoiceGps(0);
			mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(0);
			
			return;
		}
		
		mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(-1);
	}

	/**
	 * With GPS off, only the open-GPS flag is cleared and the previous location mode stays in the
	 * option.
	 */
	private void setLocOption(boolean isOpenGps)
	{
		LocationClientOption locOption = BaiduMapHelper.getLocationClientOption();
		locOption.setOpenGps(isOpenGps);
		if(isOpenGps)
		{
			if(mGPSStatus == -2)
				locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			else
				locOption.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);
		}
		
		mLocationClient.setLocOption(locOption);
	}
	
	private LocationData mLastLocationData = null;
	
	public LocationData getLastLocationData()
	{
		return mLastLocationData;
	}
	
	/**
	 * Altitude comes only from the platform listener and is copied into each fix built from the
	 * SDK, so it may lag behind the SDK position.
	 */
	private float mAltitude = 0;

	@Override
	public void onLocationChanged(Location location)
	{
		if(location != null)
		{
			//height
			mAltitude = (float) location.getAltitude();
			
			mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(1);
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(-1);
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(0);
	}

	/**
	 * Maps platform provider states to the same -1/0/1 codes as LocationData's GPS_STATUS
	 * constants.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		switch(status)
		{
        case LocationProvider.OUT_OF_SERVICE:
        	
        	mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(-1);
        	
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
        	
        	mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(0);
        	
            break;
        case LocationProvider.AVAILABLE:
        	
        	mOnBaiduGPSLocationChangedListener.onGpsStatusChanged(1);
        	
            break;
        default:
        	break;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		if(location != null)
		{
			if(location.getLocType() == BDLocation.TypeGpsLocation)
			{
				LocationData locData = new LocationData();
				locData.setAltitude(mAltitude);//height
				locData.setBearing(location.getDerect());
				locData.setLat(location.getLatitude());
				locData.setLng(location.getLongitude());
				locData.setSpeed(location.getSpeed());
				locData.setTime(SystemClock.elapsedRealtime());
				
				// Cached before the listener is notified, so the listener already sees this fix
				// through getLastLocationData.
				mLastLocationData = locData;
				mOnBaiduGPSLocationChangedListener.onLocationChanged(locData);
				
				if(isFirstGPS)
				{
					isFirstGPS = false;
					mOnBaiduGPSLocationChangedListener.onVoiceGps(1);
				}
			}
			else if(mGPSStatus == -2)
			{
				LocationData locData = new LocationData();
				locData.setAltitude(mAltitude);//height
				locData.setBearing(location.getDerect());
				locData.setLat(location.getLatitude());
				locData.setLng(location.getLongitude());
				locData.setSpeed(location.getSpeed());
				locData.setTime(SystemClock.elapsedRealtime());
				
				mOnBaiduGPSLocationChangedListener.onLocationChanged(locData);
				
				mLastLocationData = locData;
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}
	
	/**
	 * The option is set and the listener registered before the client starts. Updates are
	 * requested every 1000 ms or 1 m. If the request throws, for example a SecurityException
	 * without location permission, it is only printed: the SDK client keeps running and
	 * isListening stays true.
	 */
	public void startListener()
	{
		if(!isListening)
		{
			isListening = true;
			mLocationClient.registerLocationListener(this);
			
			setLocOption(true);
			
			mLocationClient.start();
			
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
			
			setLocOption(false);
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
			
			mLocationManager.removeUpdates(this);
		}
		
	}
}
