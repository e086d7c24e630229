/*
 * A drop-down popup offering ascending and descending order, with descending (1) chosen at start.
 * Tapping a choice stores its index, moves the highlight, reports it through onSortSelect, then
 * dismisses. The dismiss listener always calls onSortCancel, so a selection is followed by a
 * cancel callback. getTitle and isAsc both read the stored index.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class RouteCompareSortPop extends BasePopwindow
{
	public static final int INDEX_ASC = 0;
	public static final int INDEX_DESC = 1;

	private TextView mAscTextView = null;
	private TextView mDescTextView = null;
	/**
	 * This starts at INDEX_DESC, and the constructor refreshes the highlight with the same value.
	 */
	private int mIndex = 1;

	public interface OnSortSelectListener
	{
		void onSortSelect(int index);

		void onSortCancel();
	}

	private OnSortSelectListener mOnSortSelectListener = null;

	public RouteCompareSortPop(Context context)
	{
		super(context);
		initView();
		refreshView(1);
	}

	private void initView()
	{
		View mRootView = View.inflate(getContext(), R.layout.popwindow_route_compare_sort, null);
		mAscTextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_sort_asc_tv);
		mDescTextView = (TextView) mRootView.findViewById(R.id.popwindow_route_compare_sort_desc_tv);

		OnClickListener onClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v == mAscTextView)
				{
					onSelectIndex(INDEX_ASC);
				}
				else if (v == mDescTextView)
				{
					onSelectIndex(INDEX_DESC);
				}
				// Dismissal comes after the selection is handled, so onSortSelect reaches the
				// listener before onSortCancel.
				dismiss();
			}
		};
		mAscTextView.setOnClickListener(onClickListener);
		mDescTextView.setOnClickListener(onClickListener);

		this.setContentView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		this.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (mOnSortSelectListener != null)
				{
					mOnSortSelectListener.onSortCancel();
				}
			}
		});
	}

	private void onSelectIndex(int index)
	{
		refreshView(index);

		if (mOnSortSelectListener != null)
		{
			mOnSortSelectListener.onSortSelect(index);
		}
	}

	private void refreshView(int index)
	{
		mIndex = index;
		mAscTextView.setSelected(index == INDEX_ASC);
		mDescTextView.setSelected(index == INDEX_DESC);
	}

	/**
	 * The label of the stored choice is returned; it is null only if mIndex holds neither
	 * constant, which taps cannot cause.
	 */
	public String getTitle()
	{
		String title = null;
		switch (mIndex)
		{
		case INDEX_ASC:
			title = mAscTextView.getText().toString();
			break;
		case INDEX_DESC:
			title = mDescTextView.getText().toString();
			break;
		}
		return title;
	}
	
	public boolean isAsc()
	{
		return mIndex == INDEX_ASC;
	}

	public void setOnSortSelectListener(OnSortSelectListener onSortSelectListener)
	{
		mOnSortSelectListener = onSortSelectListener;
	}
}
