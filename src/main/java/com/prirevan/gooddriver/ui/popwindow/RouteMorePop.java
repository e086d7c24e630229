/*
 * A popup menu of five route actions: summary, track, compare, favorite and oil. Each tap first
 * dismisses the popup, then reports the tapped item's index constant if a listener is set. No
 * selection state is kept between showings.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.prirevan.gooddriver.R;

public class RouteMorePop extends BasePopwindow
{
	/**
	 * The item indexes 0 to 4 are declared in the interface, so implementers can use them without
	 * qualification.
	 */
	public interface OnRouteMoreItemClickListener
	{
		static final int INDEX_ROUTE_SUMMARY = 0;
		static final int INDEX_ROUTE_TRACK = 1;
		static final int INDEX_ROUTE_COMPARE = 2;
		static final int INDEX_ROUTE_FAVORITE = 3;
		static final int INDEX_ROUTE_OIL = 4;

		void onRouteMoreItemClick(int index);
	}

	private OnRouteMoreItemClickListener mOnRouteMoreItemClickListener = null;

	public RouteMorePop(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		// The item views live only in local final variables, because the anonymous click listener
		// captures them for identity comparison.
		final View mRootView = View.inflate(context, R.layout.popwindow_route_more, null);

		final View mSummaryTextView = mRootView.findViewById(R.id.popwindow_route_more_summary_tv);
		final View mTrackTextView = mRootView.findViewById(R.id.popwindow_route_more_track_tv);
		final View mCompareTextView = mRootView.findViewById(R.id.popwindow_route_more_compare_tv);
		final View mFavoriteTextView = mRootView.findViewById(R.id.popwindow_route_more_favorite_tv);
		final View mOilTextView = mRootView.findViewById(R.id.popwindow_route_more_oil_tv);

		OnClickListener mOnClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismissal happens before the callback and even when no listener is set, so the
				// listener always runs with the popup already closed.
				dismiss();
				if (mOnRouteMoreItemClickListener != null)
				{
					if (v == mSummaryTextView)
					{
						mOnRouteMoreItemClickListener.onRouteMoreItemClick(OnRouteMoreItemClickListener.INDEX_ROUTE_SUMMARY);
					}
					else if (v == mTrackTextView)
					{
						mOnRouteMoreItemClickListener.onRouteMoreItemClick(OnRouteMoreItemClickListener.INDEX_ROUTE_TRACK);
					}
					else if (v == mCompareTextView)
					{
						mOnRouteMoreItemClickListener.onRouteMoreItemClick(OnRouteMoreItemClickListener.INDEX_ROUTE_COMPARE);
					}
					else if (v == mFavoriteTextView)
					{
						mOnRouteMoreItemClickListener.onRouteMoreItemClick(OnRouteMoreItemClickListener.INDEX_ROUTE_FAVORITE);
					}
					else if (v == mOilTextView)
					{
						mOnRouteMoreItemClickListener.onRouteMoreItemClick(OnRouteMoreItemClickListener.INDEX_ROUTE_OIL);
					}
				}
			}
		};

		mSummaryTextView.setOnClickListener(mOnClickListener);
		mTrackTextView.setOnClickListener(mOnClickListener);
		mCompareTextView.setOnClickListener(mOnClickListener);
		mFavoriteTextView.setOnClickListener(mOnClickListener);
		mOilTextView.setOnClickListener(mOnClickListener);

		// The popup sizes itself to its content in both directions.
		this.setContentView(mRootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void setOnRouteMoreItemClickListener(OnRouteMoreItemClickListener onRouteMoreItemClickListener)
	{
		mOnRouteMoreItemClickListener = onRouteMoreItemClickListener;
	}
}
