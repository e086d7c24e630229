package com.prirevan.gooddriver.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list under the name the older screens use; it is the ui.custom list.
 */
public class PullToRefreshListView extends com.prirevan.gooddriver.ui.custom.PullToRefreshListView
{
	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullToRefreshListView(Context context)
	{
		super(context);
	}
}
