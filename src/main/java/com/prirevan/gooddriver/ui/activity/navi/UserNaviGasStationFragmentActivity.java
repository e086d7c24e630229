/*
 * Hosts three gas-station list pages (frequent, along the route, nearby) in a ViewPager with
 * matching tabs, configured from the intent that getIntent builds. getDataFromIntent reads the
 * route steps, the city and an optional start point. initView creates the three fragments, keeps
 * the selected tab in step with the current page and starts a location request. Each location
 * result replaces mStartPoint and pushes it to all three fragments, and getStartPoint returns the
 * current value. onDestroy stops the location request.
 */
package com.prirevan.gooddriver.ui.activity.navi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.fragment.UserNaviOilFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserNaviGasStationFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener
{
	private static final String INTENT_OIL_LAT = "INTENT_OIL_LAT";
	private static final String INTENT_OIL_LNG = "INTENT_OIL_LNG";
	private static final String INTENT_OIL_CITY = "INTENT_OIL_CITY";
	private static final String INTENT_OIL_STEP = "INTENT_OIL_STEP";

	private LocationRequester mNaviLocation;

	/**
	 * Page indices 0, 1 and 2 must match the order in which the fragments are added to the list
	 * below.
	 */
	private static final int PAGE_OFTEN = 0;
	private static final int PAGE_PASS = PAGE_OFTEN + 1;
	private static final int PAGE_NEAR = PAGE_PASS + 1;
	private TextView mTabOftenTextView = null;
	private TextView mTabPassTextView = null;
	private TextView mTabNearTextView = null;

	private ViewPager mOilViewPager = null;

	private UserNaviOilFragment mOftenFragment = null;
	private UserNaviOilFragment mPassFragment = null;
	private UserNaviOilFragment mNearFragment = null;

	private String mCurrentCity = null;
	private String mSteps = null;
	private LatLng mStartPoint = null;

	/**
	 * Missing extras default to 0, and a start point is kept only when both coordinates are above
	 * 0. Otherwise mStartPoint stays null until a location result arrives.
	 */
	private void getDataFromIntent()
	{
		mSteps = getIntent().getStringExtra(INTENT_OIL_STEP);
		mCurrentCity = getIntent().getStringExtra(INTENT_OIL_CITY);
		double mUserLatitude = getIntent().getDoubleExtra(INTENT_OIL_LAT, 0);
		double mUserLongitude = getIntent().getDoubleExtra(INTENT_OIL_LNG, 0);
		if (mUserLatitude > 0 && mUserLongitude > 0) mStartPoint = new LatLng(mUserLatitude, mUserLongitude);
	}

	/**
	 * The extra keys are private, so this builder is the way to supply the values that
	 * getDataFromIntent reads back.
	 */
	public static Intent getIntent(Context context, double latitude, double longitude, String city, String steps)
	{
		Intent intent = new Intent(context, UserNaviGasStationFragmentActivity.class);
		intent.putExtra(INTENT_OIL_LAT, latitude);
		intent.putExtra(INTENT_OIL_LNG, longitude);
		intent.putExtra(INTENT_OIL_CITY, city);
		intent.putExtra(INTENT_OIL_STEP, steps);
		return intent;
	}

	private void initView()
	{
		mTabOftenTextView = (TextView) findViewById(R.id.user_navi_oil_tab_often_tv);
		mTabPassTextView = (TextView) findViewById(R.id.user_navi_oil_tab_pass_tv);
		mTabNearTextView = (TextView) findViewById(R.id.user_navi_oil_tab_near_tv);

		mTabOftenTextView.setOnClickListener(this);
		mTabPassTextView.setOnClickListener(this);
		mTabNearTextView.setOnClickListener(this);
		// Starts with the first tab selected, which matches the pager's default first page.
		mTabOftenTextView.setSelected(true);
		mTabPassTextView.setSelected(false);
		mTabNearTextView.setSelected(false);

		// 1: 常去, 2: 途经, 3: 附近
		mOftenFragment = UserNaviOilFragment.newInstance(1, null, null);
		// Only the along-the-route page receives the route steps, and only the nearby page
		// receives the city.
		mPassFragment = UserNaviOilFragment.newInstance(2, null, mSteps);
		mNearFragment = UserNaviOilFragment.newInstance(3, mCurrentCity, null);

		List<Fragment> fragments = new ArrayList<>();
		fragments.add(mOftenFragment);
		fragments.add(mPassFragment);
		fragments.add(mNearFragment);

		mOilViewPager = (ViewPager) findViewById(R.id.user_navi_oil_vp);
		mOilViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				mTabOftenTextView.setSelected(position == PAGE_OFTEN);
				mTabPassTextView.setSelected(position == PAGE_PASS);
				mTabNearTextView.setSelected(position == PAGE_NEAR);
			}
		});
		CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		mOilViewPager.setAdapter(adapter);

		mNaviLocation = new NaviLocationRequester(this);
		mNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener()
		{
			@Override
			public void onLocationChanged(USER_NAVI_POINT bean)
			{
				// Null results are ignored, so a start point taken from the intent is kept.
				if (bean != null)
				{
					mStartPoint = new LatLng(bean.getUNP_LAT(), bean.getUNP_LNG());
					mOftenFragment.setStartPoint(mStartPoint);
					mPassFragment.setStartPoint(mStartPoint);
					mNearFragment.setStartPoint(mStartPoint);
				}
			}
		});
		// The request starts only after the fragments exist, because the callback calls
		// setStartPoint on all three.
		mNaviLocation.requestLocation();
	}

	public LatLng getStartPoint()
	{
		return mStartPoint;
	}

	@Override
	public void onClick(View v)
	{
		if (v == mTabOftenTextView)
			mOilViewPager.setCurrentItem(PAGE_OFTEN);
		else if (v == mTabPassTextView)
			mOilViewPager.setCurrentItem(PAGE_PASS);
		else if (v == mTabNearTextView) mOilViewPager.setCurrentItem(PAGE_NEAR);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_navi_oil_main);
		setTopView("加油站");
		getDataFromIntent();
		initView();
	}

	@Override
	protected void onDestroy()
	{
		// Stops the location request before the activity is torn down, so no further results reach
		// the fragments.
		mNaviLocation.stopRequestLocation();
		super.onDestroy();
	}
}
