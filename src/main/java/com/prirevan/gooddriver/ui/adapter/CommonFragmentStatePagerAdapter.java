package com.prirevan.gooddriver.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * State-saving pager over a list of fragments. The list is held, not copied; after it changes,
 * notifyDataSetChanged rebuilds every page, since getItemPosition answers POSITION_NONE.
 */
public class CommonFragmentStatePagerAdapter extends BaseFragmentStatePagerAdapter {
    private final List<? extends Fragment> mFragments;

    public CommonFragmentStatePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
