/*
 * Base for fragment pager adapters whose getItemPosition always returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package com.prirevan.gooddriver.main.adapter.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

	public BaseFragmentPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
	
	// 每次刷新都重新创建页面
	@Override  
    public int getItemPosition(Object object){  
        return FragmentPagerAdapter.POSITION_NONE;  
    }  
	
}
