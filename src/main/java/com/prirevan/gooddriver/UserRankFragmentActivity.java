/*
 * Four-tab ranking screen: a ViewPager holds the week-best, fuel, mileage and level fragments, and
 * four TextViews act as tab indicators. Tapping an indicator moves the pager, and onPageSelected
 * highlights the indicator for the page shown, so swipes and taps end in the same state. Index 0
 * to 3 must mean the same tab in onClick, in onPageSelected and in the order fragments are added
 * in onCreate.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.fragment.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.main.view.fragment.rank.UserRankFuelMainFragment;
import com.prirevan.gooddriver.main.view.fragment.rank.UserRankLevelFragment;
import com.prirevan.gooddriver.main.view.fragment.rank.UserRankMileageMainFragment;
import com.prirevan.gooddriver.main.view.fragment.rank.UserRankWeekBestFragment;

import java.util.ArrayList;

public class UserRankFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private ImageButton backButton = null;

	private TextView weekBestTv = null;
	private TextView fuelTv = null;
	private TextView mileageTv = null;
	private TextView levelTv = null;

	private ViewPager viewPager = null;

	private ArrayList<Fragment> fragments;
	private CommonFragmentPagerAdapter pagerAdapter = null;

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
		// Exactly one indicator is selected for pages 0 to 3; any other index would clear all
		// four.
		weekBestTv.setSelected(arg0 == 0);
		fuelTv.setSelected(arg0 == 1);
		mileageTv.setSelected(arg0 == 2);
		levelTv.setSelected(arg0 == 3);
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
		{
			finish();
		} else if (v == weekBestTv)
		{
			// The highlight is not changed here; it is updated when the pager reports the new page
			// through onPageSelected.
			viewPager.setCurrentItem(0);
		} else if (v == fuelTv)
		{
			viewPager.setCurrentItem(1);
		} else if (v == mileageTv)
		{
			viewPager.setCurrentItem(2);
		} else if (v == levelTv)
		{
			viewPager.setCurrentItem(3);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_rank_main_new);
		backButton = (ImageButton) findViewById(R.id.user_rank_main_back_ib);
		backButton.setOnClickListener(this);

		weekBestTv = (TextView) findViewById(R.id.user_rank_main_week_best_tv);
		// Set by hand to match page 0, which the pager shows first without a page-change callback.
		weekBestTv.setSelected(true);
		weekBestTv.setOnClickListener(this);

		fuelTv = (TextView) findViewById(R.id.user_rank_main_fuel_tv);
		fuelTv.setSelected(false);
		fuelTv.setOnClickListener(this);

		mileageTv = (TextView) findViewById(R.id.user_rank_main_mileage_tv);
		mileageTv.setSelected(false);
		mileageTv.setOnClickListener(this);

		levelTv = (TextView) findViewById(R.id.user_rank_main_level_tv);
		levelTv.setSelected(false);
		levelTv.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.user_rank_main_vp);
		viewPager.setOnPageChangeListener(this);

		// The adapter is given the list while it is still empty; the fragments are added
		// afterwards, and notifyDataSetChanged at the end tells the pager its content changed.
		fragments = new ArrayList<Fragment>();
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		// Adding order fixes the page indices: 0 week best, 1 fuel, 2 mileage, 3 level, matching
		// the indicator checks above.
		fragments.add(new UserRankWeekBestFragment());
		fragments.add(new UserRankFuelMainFragment());
		fragments.add(new UserRankMileageMainFragment());
		fragments.add(new UserRankLevelFragment());

		pagerAdapter.notifyDataSetChanged();
	}
}
