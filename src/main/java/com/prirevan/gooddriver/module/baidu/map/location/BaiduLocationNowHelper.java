/*
 * Wraps a map library location client so that one listener gets location fixes only between
 * startListener and stopListener, and adds static helpers that test, format and classify fixes.
 * The constructor builds the client and its options once; startListener applies them, registers
 * the internal callback and starts the client, and stopListener undoes that. The isListening flag
 * is shared by both methods and the callback.
 */
package com.prirevan.gooddriver.module.baidu.map.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位辅助
 * 
 */
public class BaiduLocationNowHelper
{
	public static interface OnMyLocationKnowListener
	{
		public void onMyLocationKnow(BDLocation bdLocation);
	}

	private OnMyLocationKnowListener mListener = null;
	private BDAbstractLocationListener mBDLocationListener;

	private LocationClient mLocationClient;
	private LocationClientOption mLocationClientOption;

	public BaiduLocationNowHelper(Context context)
	{
		super();

		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClientOption = _getLocationClientOption();

		mBDLocationListener = new BDAbstractLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation bdLocation)
			{
				// Fixes that arrive after stopListener cleared the flag are dropped here, as are
				// fixes that arrive while no listener is set.
				if (isListening)
				{
					if (mListener != null)
					{
						mListener.onMyLocationKnow(bdLocation);
					}
				}
			}
		};
	}

	/**
	 * Double.MIN_VALUE is the smallest positive double, not a negative bound; a fix whose latitude
	 * equals it exactly is treated as having no position.
	 */
	public static final double NONE_VALUE = Double.MIN_VALUE;

	public static boolean isLocation(BDLocation bdLocation)
	{
		return (bdLocation != null && bdLocation.getLatitude() != NONE_VALUE );
	}

	private static boolean isNull(String value)
	{
		// Treats the literal text "null" like a missing value, so address parts reported that way
		// are left out.
		return (value == null || value.equals("null") || value.equals(""));
	}

	public static boolean isCity(String value)
	{
		return !isNull(value);
	}

	private static String format(String value)
	{
		return (isNull(value) ? "" : value);
	}

	private static LocationClientOption _getLocationClientOption()
	{
		LocationClientOption locationClientOption = new LocationClientOption();
		locationClientOption.setProdName("优驾"); // 设置产品线名称
		locationClientOption.setCoorType("bd09ll"); // 设置返回的定位结果坐标系，百度坐标
		locationClientOption.setScanSpan(1000); // 设置发起连续定位请求的间隔
		locationClientOption.setOpenGps(true); // 设置是否打开gps
		locationClientOption.setIsNeedAddress(true); // 设置是否需要地址信息
		return locationClientOption;
	}

	/**
	 * Missing parts become empty strings and the rest are joined with no separator; for example,
	 * province P, city null, district D and street S give "PDS".
	 */
	public static String formatAddress(BDLocation bdLocation)
	{
		// 获取省份
		String province = format(bdLocation.getProvince());
		// 获取城市
		String city = format(bdLocation.getCity());
		// 获取区县
		String district = format(bdLocation.getDistrict());
		// 获取街道信息
		String street = format(bdLocation.getStreet());
		String address = province + city + district + street;
		return address;
	}

	public static LatLng getPoint(BDLocation location)
	{
		return new LatLng(location.getLatitude(), location.getLongitude());
	}

	/**
	 * 
	 * @param bdLocation
	 * @return 1本国，-1港澳台，0其他
	 */
	public static int getLocationType(BDLocation bdLocation)
	{
		// Returns 0 for a null location, for one without a fix, and for any country other than the
		// exact name matched below; a Taiwan, Hong Kong or Macau match in either the province or
		// the city gives -1.
		if (isLocation(bdLocation))
		{
			String country = bdLocation.getCountry();
			if (country != null && country.equals("中国"))
			{
				String province = bdLocation.getProvince();
				if (province != null && (province.contains("台湾") || province.contains("香港") || province.contains("澳门")))
				{
					return -1;
				}
				String city = bdLocation.getCity();
				if (city != null && (city.contains("台湾") || city.contains("香港") || city.contains("澳门")))
				{
					return -1;
				}
				return 1;
			}
		}
		return 0;
	}

	public LocationClientOption getLocationClientOption()
	{
		return mLocationClientOption;
	}

	public void setOnMyLocationKnowListener(OnMyLocationKnowListener listener)
	{
		this.mListener = listener;
	}

	private boolean isListening = false;

	public boolean startListener()
	{
		// A second start while already listening changes nothing and returns false; stopListener
		// likewise returns false when not listening.
		if (isListening)
		{
			return false;
		}
		isListening = true;
		// Options are applied before start so that the client begins with them.
		mLocationClient.setLocOption(mLocationClientOption);
		mLocationClient.registerLocationListener(mBDLocationListener);
		mLocationClient.start();
		return true;
	}

	public boolean stopListener()
	{
		if (!isListening)
		{
			return false;
		}
		isListening = false;
		mLocationClient.unRegisterLocationListener(mBDLocationListener);
		mLocationClient.stop();
		return true;
	}
}
