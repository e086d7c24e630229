/*
 * Abstract base for fragment state pager adapters that passes the FragmentManager straight to
 * FragmentStatePagerAdapter and adds nothing else.
 */
package com.prirevan.gooddriver.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	public BaseFragmentStatePagerAdapter(FragmentManager fm)
	{
		super(fm);
	}
}
