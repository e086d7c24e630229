package com.prirevan.gooddriver.ui.view;

import android.app.Activity;

/**
 * Loading overlay of the rear-view mirror screens: the big layout on a dark backdrop.
 */
public class LoadingViewMirror extends BaseLoadingView
{
	public LoadingViewMirror(Activity activity)
	{
		super(activity);
	}

	@Override
	boolean isMirror()
	{
		return true;
	}
}
