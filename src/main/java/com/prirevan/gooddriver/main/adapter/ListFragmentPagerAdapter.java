package com.prirevan.gooddriver.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a held list of fragments, which stay alive once created.
 */
public class ListFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<? extends Fragment> mFragments;

	public ListFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments)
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
