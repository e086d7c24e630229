/*
 * Base for text searches that need a current city. Subclasses implement doWebSearch and the result
 * and location hooks. This class owns the location requester built in the constructor and limits
 * how often a search task is launched.
 */
package com.prirevan.gooddriver.navi.route;

import android.content.Context;
import android.os.SystemClock;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;

import java.util.List;

public abstract class LocationSearch<T> {

	static final String CITY_DEFAULT = "";

	String mCity = null;

	// 开始位置经纬度
	LatLng mLatLng = null;

	private LocationRequester mNaviLocation = null;

	/**
	 * Guards start so the requester is asked for a location only once.
	 */
	private boolean isStart = false;
	///////////////////////////////////////////////
	// 下面目的用于减少短时间内并发搜索次数

	long time = 0;

	String search = null;

	public LocationSearch(Context context)
	{
		mNaviLocation = new CityLocator(this, context);
	}

	public final void doSearch(String search)
	{
		if (search == null)
			return;

		this.search = search;

		// A nonzero time means a search task was already launched; only the timestamp and the
		// latest text are refreshed, and no second task starts.
		if (time != 0)
		{
			time = SystemClock.elapsedRealtime();
			return;
		}

		time = SystemClock.elapsedRealtime();

		new CitySearchTask(this).execute();
	}

	final public String getCity()
	{
		return mCity;
	}

	final public void setCity(String mCity)
	{
		this.mCity = mCity;
	}

	abstract void doWebSearch(String search);

	protected abstract void onSearchResult(List<T> list);

	protected abstract void onLocationChanged(USER_NAVI_POINT location);

	public void start()
	{
		if (!isStart)
		{
			if (mNaviLocation != null)
			{
				mNaviLocation.requestLocation();
				isStart = true;
			}
		}
	}
	
	public void stop()
	{
		if (mNaviLocation != null && isStart)
		{
			mNaviLocation.stopRequestLocation();
			// Dropping the requester makes any later start call do nothing.
			mNaviLocation = null;
		}
	}

	public LatLng getStartPoint()
	{
		return mLatLng;
	}

	protected void onCityKnown(String city)
	{
	}
}
