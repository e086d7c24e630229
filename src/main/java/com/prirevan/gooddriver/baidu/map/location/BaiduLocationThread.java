/*
 * Polls the SDK-based GPS helper once a second while the Toggle stays enabled. Each fix that
 * differs from the last stored one is appended to a Vector with a fresh timestamp, and callers
 * collect that Vector through getLocationDatas4Insert.
 */
package com.prirevan.gooddriver.baidu.map.location;

import android.os.SystemClock;

import com.prirevan.gooddriver.baidu.map.controler.LocationHelper;
import com.prirevan.gooddriver.driving.Toggle;
import com.prirevan.gooddriver.util.LogUtil;

import java.util.Vector;

public class BaiduLocationThread extends BaseDrivingLocationThread
{
	private static final String TAG = "BaiduLocationThread";
	
	private BaiduGPSLocationHelper mBaiduGPSLocationHelper = null;
	private Toggle mDrivingThreadHandler = null;
	
	public BaiduLocationThread(BaiduGPSLocationHelper baiduGPSLocationHelper, Toggle drivingThreadHandler)
	{
		super(TAG);
		
		this.mBaiduGPSLocationHelper = baiduGPSLocationHelper;
		this.mDrivingThreadHandler = drivingThreadHandler;
	}

	private LocationData mLocationData = null;	
	private final Vector<LocationData> mLocationDatas = new Vector<LocationData>();

	/**
	 * Returns the live Vector the loop appends to, not a snapshot.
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
			LocationData locationData = mBaiduGPSLocationHelper.getLastLocationData();
			if(locationData != null)
			{
				// The copy is made first, so changing its time below never alters the helper's
				// cached object.
				locationData = new LocationData(locationData);
				if(!LocationHelper.isSameLocation(mLocationData, locationData))
				{
					locationData.setTime(SystemClock.elapsedRealtime());
					mLocationDatas.add(locationData);
					
					mLocationData = locationData;
				}
			}
			
			try
			{
				// An interrupt is logged and ignored; the loop ends only when the Toggle is
				// disabled.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		LogUtil.log(TAG + " stop");
	}
}
