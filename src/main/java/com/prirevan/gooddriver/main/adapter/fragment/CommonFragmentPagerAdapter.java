package com.prirevan.gooddriver.main.adapter.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages over a held list of fragments; after the list changes, notifyDataSetChanged rebuilds the
 * pages.
 */
public class CommonFragmentPagerAdapter extends BaseFragmentPagerAdapter {

	private final List<? extends Fragment> mFragments;

	public CommonFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments)
	{
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return mFragments.get(position);
	}

	@Override
	public int getCount()
	{
		return mFragments == null ? 0 : mFragments.size();
	}
}
