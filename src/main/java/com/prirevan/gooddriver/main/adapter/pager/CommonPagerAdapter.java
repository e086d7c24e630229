/*
 * Copies any List of views into a new ArrayList for the view-pager base adapter.
 */
package com.prirevan.gooddriver.main.adapter.pager;

import android.view.View;

import java.util.ArrayList;

/**
 * 普通ViewPager适配器
 */
public class CommonPagerAdapter extends BaseViewPagerAdapter
{

    public CommonPagerAdapter(java.util.List<? extends View> views)
    {
	super(new ArrayList<View>(views));
    }

}
