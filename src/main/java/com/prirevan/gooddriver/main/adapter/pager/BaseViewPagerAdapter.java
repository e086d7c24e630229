/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each page is added to the container
 * when it is created and removed when it is destroyed. Every page reports POSITION_NONE, so a
 * data-set change makes the pager rebuild all its pages.
 */
package com.prirevan.gooddriver.main.adapter.pager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseViewPagerAdapter extends BasePagerAdapter
{
    private ArrayList<? extends View> mViews = null;

    public BaseViewPagerAdapter(ArrayList<? extends View> views)
    {
	this.mViews = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
	((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount()
    {
	return mViews.size();
    }

    @Override
    public int getItemPosition(Object object)
    {
	return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
	// The stored View object itself is the page, so it must have no parent when addView runs.
	final View view = mViews.get(position);
	container.addView(view);
	return view;
    }

}
