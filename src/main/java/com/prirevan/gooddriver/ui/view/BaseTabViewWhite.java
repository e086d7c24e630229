/*
 * Manages a two-tab selector inside the common tab layout and keeps the stored tab index and the
 * selected state of both labels in step. A click on an unselected tab switches to it first and
 * then notifies the listener. switchTab called from code changes the state without any callback.
 */
package com.prirevan.gooddriver.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class BaseTabViewWhite
{
	public static final int INDEX_LEFT = 0;
	public static final int INDEX_RIGHT = 1;

	public static interface OnTabClickListener
	{
		void onTabClick(int index);
	}

	private OnTabClickListener mListener;

	private TextView mLeftTextView;
	private TextView mRightTextView;

	/**
	 * -1 means no tab is selected yet, so getCurrentTab returns -1 until the first switch or
	 * click.
	 */
	private int mIndex = -1;

	private View mTabView;

	public BaseTabViewWhite(Activity activity)
	{
		initView(activity.findViewById(R.id.layout_common_tab_ll));
	}

	public BaseTabViewWhite(View view)
	{
		initView(view.findViewById(R.id.layout_common_tab_ll));
	}

	private void bindEvent()
	{
		OnClickListener listener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the tab that is already selected does nothing and sends no callback.
				if (v.isSelected())
					return;

				int index;
				if (v == mLeftTextView)
					index = INDEX_LEFT;
				else if (v == mRightTextView)
					index = INDEX_RIGHT;
				else
					return;

				switchTab(index);

				if (mListener != null)
					mListener.onTabClick(index);
			}
		};

		if (mLeftTextView != null)
			mLeftTextView.setOnClickListener(listener);
		if (mRightTextView != null)
			mRightTextView.setOnClickListener(listener);
	}

	private void initView(View view)
	{
		mTabView = view;

		mLeftTextView = (TextView) view.findViewById(R.id.layout_common_tab_left_tv);
		mRightTextView = (TextView) view.findViewById(R.id.layout_common_tab_right_tv);

		bindEvent();
	}

	public int getCurrentTab()
	{
		return mIndex;
	}

	public void setOnTabClickListener(OnTabClickListener listener)
	{
		mListener = listener;
	}

	public void setTab(CharSequence left, CharSequence right)
	{
		if (mLeftTextView != null)
			mLeftTextView.setText(left);
		if (mRightTextView != null)
			mRightTextView.setText(right);
	}

	public void switchTab(int index)
	{
		// For example, with mIndex at 0, switchTab(1) selects the right label and clears the left
		// one, and a repeated switchTab(1) returns here. An index other than 0 or 1 is stored and
		// clears both labels.
		if (mIndex == index)
			return;

		mIndex = index;
		if (mLeftTextView != null)
		{
			mLeftTextView.setSelected(index == INDEX_LEFT);
		}
		if (mRightTextView != null)
			mRightTextView.setSelected(index == INDEX_RIGHT);
	}
}
