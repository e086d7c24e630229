/*
 * Polls DeviceLocationHelper once a second while the Toggle is enabled. Each cached fix that
 * differs from the last stored one is appended, as a timestamped copy, to a Vector that callers
 * read through getLocationDatas4Insert.
 */
package com.prirevan.gooddriver.baidu.map.location;

import android.os.SystemClock;

import com.prirevan.gooddriver.baidu.map.controler.LocationHelper;
import com.prirevan.gooddriver.driving.Toggle;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.Vector;

public class DeviceLocationThread extends BaseDrivingLocationThread
{
	private static final String TAG = "DeviceLocationThread";
	
	private DeviceLocationHelper mDeviceLocationHelper = null;
	private Toggle mDrivingThreadHandler = null;
	
	public DeviceLocationThread(DeviceLocationHelper baiduGPSLocationHelper, Toggle drivingThreadHandler)
	{
		super(TAG);
		
		this.mDeviceLocationHelper = baiduGPSLocationHelper;
		this.mDrivingThreadHandler = drivingThreadHandler;
		
		this.mLocationDatas = new Vector<LocationData>();
	}

	private LocationData mLocationData = null;	
	private final Vector<LocationData> mLocationDatas;

	/**
	 * Returns the live Vector, so callers see later additions.
	 */
	@Override
	public Vector<LocationData> getLocationDatas4Insert()
	{
		return mLocationDatas;
	}
	
	@Override
	public void run()
	{
		LogUtil.log(TAG + " start");
		
		while(mDrivingThreadHandler.isEnabled())
		{
			LocationData locationData = mDeviceLocationHelper.getLastLocationData();
			// Compares the helper's cached object before copying. Only the copy gets the new time,
			// so the cache is left unchanged.
			if(locationData != null && !LocationHelper.isSameLocation(mLocationData, locationData))
			{
				locationData = new LocationData(locationData);
				locationData.setTime(SystemClock.elapsedRealtime());
				mLocationDatas.add(locationData);
				mLocationData = locationData;
			}
			
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				// An interrupt does not stop the loop; only disabling the Toggle does.
				e.printStackTrace();
			}
		}
		
		LogUtil.log(TAG + " stop");
	}
}
