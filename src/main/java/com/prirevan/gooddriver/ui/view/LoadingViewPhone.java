package com.prirevan.gooddriver.ui.view;

import android.app.Activity;
import android.content.Context;

/**
 * Loading overlay of the phone screens: the common layout on a light backdrop.
 */
public class LoadingViewPhone extends BaseLoadingView
{
	public LoadingViewPhone(Context context)
	{
		super(context instanceof Activity ? (Activity) context : null);
	}
}
