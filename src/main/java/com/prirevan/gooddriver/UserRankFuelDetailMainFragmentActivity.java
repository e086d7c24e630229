/*
 * Two-tab fuel ranking detail screen. onCreate first reads a UserRankFuelParameter from the
 * intent, then shows its rank title and pages between a month fragment (index 0) and an all-time
 * fragment (index 1). The two indicator TextViews and the pager are kept in step the same way as
 * on the main rank screen. The parameter is read before the fragments are created and stays
 * reachable through getParameter.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.fragment.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.main.view.fragment.rank.fuel.UserRankFuelAllDetailFragment;
import com.prirevan.gooddriver.main.view.fragment.rank.fuel.UserRankFuelMonthDetailFragment;
import com.prirevan.gooddriver.model.record.UserRankFuelParameter;

import java.util.ArrayList;

/**
 * 油耗排名活动页
 */
public class UserRankFuelDetailMainFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ImageButton backButton = null;
	private TextView titleTv = null;

	private TextView monthTv = null;
	private TextView allTv = null;

	private ViewPager viewPager = null;

	private ArrayList<Fragment> fragments;
	private CommonFragmentPagerAdapter pagerAdapter = null;

	/**
	 * 外部通过Activity设置正式参数，子控件只能use，不能set
	 */
	private UserRankFuelParameter parameter = null;

	/**
	 * Final, so it cannot be overridden; returns null before onCreate has run or when the intent
	 * carried no parameter.
	 */
	public final UserRankFuelParameter getParameter()
	{
		return parameter;
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{
		// Page 0 is the month tab and page 1 the all-time tab; these are the same indices that
		// onClick passes to setCurrentItem.
		monthTv.setSelected(arg0 == 0);
		allTv.setSelected(arg0 == 1);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == monthTv)
		{
			viewPager.setCurrentItem(0);
		} else if (v == allTv)
		{
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_rank_fuel_detail_main);
		// 初始化参数
		parameter = (UserRankFuelParameter) getIntent().getSerializableExtra(UserRankFuelParameter.class.getName());

		backButton = (ImageButton) findViewById(R.id.user_rank_fuel_detail_main_back_ib);
		backButton.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.user_rank_fuel_detail_main_title_tv);

		monthTv = (TextView) findViewById(R.id.user_rank_fuel_detail_main_indicator_month_tv);
		monthTv.setSelected(true);
		monthTv.setOnClickListener(this);

		allTv = (TextView) findViewById(R.id.user_rank_fuel_detail_main_indicator_all_tv);
		allTv.setSelected(false);
		allTv.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.user_rank_fuel_detail_main_vp);
		viewPager.setOnPageChangeListener(this);

		// The fragments are added after the adapter is set, and notifyDataSetChanged makes the
		// pager pick them up.
		fragments = new ArrayList<Fragment>();
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		titleTv.setText(parameter.getRankTitle());
		// Adding order defines the indices 0 (month) and 1 (all), which onClick and onPageSelected
		// rely on.
		fragments.add(new UserRankFuelMonthDetailFragment());
		fragments.add(new UserRankFuelAllDetailFragment());

		pagerAdapter.notifyDataSetChanged();
	}
}
