/*
 * A SwipeRefreshLayout whose progress spinner uses one blue color resource, with named shortcuts
 * to toggle the refreshing state and to post delayed work.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.prirevan.gooddriver.R;

/**
 * 有下拉刷新功能的布局。
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout
{
	public CustomSwipeRefreshLayout(Context context)
	{
		super(context);
		// The same resource is passed four times, so every step of the spinner's color cycle is
		// the same blue.
		setColorSchemeResources(R.color.common_custom_blue, R.color.common_custom_blue, R.color.common_custom_blue, R.color.common_custom_blue);
	}

	public CustomSwipeRefreshLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setColorSchemeResources(R.color.common_custom_blue, R.color.common_custom_blue, R.color.common_custom_blue, R.color.common_custom_blue);
	}

	/**
	 * 数据加载完成
	 */
	public void onRefreshComplete()
	{
		// Both wrappers below only set the refreshing flag, which shows or hides the spinner.
		setRefreshing(false);
	}

	/**
	 * 开始加载数据
	 */
	public void onRefreshStart()
	{
		setRefreshing(true);
	}

	/**
	 * 延迟一定时间后执行
	 */
	public void refreshDelayed(Runnable runnable)
	{
		// The runnable is posted through this view and runs on the UI thread after 100 ms.
		postDelayed(runnable, 100);
	}
}
