package com.prirevan.gooddriver.main.adapter.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose page keys are the page views; a destroyed page's view leaves the pager.
 */
public abstract class BasePagerAdapter extends PagerAdapter
{
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
	return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
	((ViewGroup) container).removeView((View) object);
    }
}
