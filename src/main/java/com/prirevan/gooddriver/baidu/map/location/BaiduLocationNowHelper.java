/*
 * Runs a one-shot style address lookup through the shared SDK location client. Each SDK fix goes
 * to the listener up to three times: first as the raw BDLocation, then, only if the fix type
 * counts as success, as a GeoPoint and as a joined address string. isSucceed keeps the result of
 * the most recent fix for callers to poll. startListener and stopListener register and unregister
 * this object and are idempotent through isListening.
 */
package com.prirevan.gooddriver.baidu.map.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.controler.BaiduMapHelper;
import com.prirevan.gooddriver.util.StringUtils;

public class BaiduLocationNowHelper implements BDLocationListener
{
	private boolean isListening = false;
	
	private boolean isSucceed = false;
	
	public interface OnMyLocationKnowListener
	{
		void onMyLocationKnow(BDLocation bdLocation);
		
		void onMyLocationKnow(GeoPoint point);
		
		void onMyLocationKnow(String address);
	}
	
	private OnMyLocationKnowListener mOnMyLocationKnowListener = null;
	
	private LocationClient mLocationClient;
	
	public BaiduLocationNowHelper(Context context, OnMyLocationKnowListener onMyLocationKnowListener)
	{
		mOnMyLocationKnowListener = onMyLocationKnowListener;	
		mLocationClient = BaiduMapHelper.getLocationClient(context);
	}
	
	/**
	 * Turns null or empty parts into "" so missing address parts add nothing.
	 */
	private String format(String s)
	{
		return StringUtils.isEmpty(s) ? "" : s;
	}
	
	/**
	 * This edits the client's own option object. Starting sets high accuracy with address lookup on;
	 * stopping sets GPS off with address lookup on.
	 */
	private void setGpsEnable(boolean isEnable)
	{
		LocationClientOption locOption = mLocationClient.getLocOption();
		
		locOption.setOpenGps(isEnable);
		
		locOption.setIsNeedAddress(true);
		
		if(isEnable)
		{
			locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			locOption.setIsNeedAddress(true);
		}
		
		mLocationClient.setLocOption(locOption);
	}
	
	public boolean isSucceed()
	{
		return isSucceed;
	}

	@Override
	public void onReceiveLocation(BDLocation location)
	{
		int locType = location.getLocType();
		isSucceed = locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation
				|| locType == BDLocation.TypeOffLineLocation || locType == BDLocation.TypeCacheLocation;
		mOnMyLocationKnowListener.onMyLocationKnow(location);
		if(!isSucceed)
		{
			return;
		}
		
		// GeoPoint takes microdegrees. For example, 39.915123 becomes 39915123. The int cast
		// truncates toward zero.
		int lat = (int)(location.getLatitude() * 1000000);
		int lng = (int)(location.getLongitude() * 1000000);
		
		GeoPoint geoPoint = new GeoPoint(lat,lng);
		mOnMyLocationKnowListener.onMyLocationKnow(geoPoint);
		
		// Province, city, district and street are joined with no separator.
		StringBuilder sb = new StringBuilder();
		sb.append(format(location.getProvince()));
		sb.append(format(location.getCity()));
		sb.append(format(location.getDistrict()));
		sb.append(format(location.getStreet()));
		
		mOnMyLocationKnowListener.onMyLocationKnow(sb.toString());
	}

	@Override
	public void onReceivePoi(BDLocation location)
	{
		
	}
	
	public void startListener()
	{
		if(!isListening)
		{
			isListening = true;
			mLocationClient.registerLocationListener(this);
			setGpsEnable(true);
			mLocationClient.start();
		}
	}
	
	public void stopListener()
	{
		if(isListening)
		{
			isListening = false;
			
			setGpsEnable(false);
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}
}
