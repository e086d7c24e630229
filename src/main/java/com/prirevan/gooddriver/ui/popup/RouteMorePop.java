/*
 * Shows a popup menu of five route actions and reports the tapped one to a single listener as an
 * integer index. The constructor inflates the layout and gives all five items one shared click
 * handler. That handler closes the popup, matches the tapped view to an index and calls back. The
 * listener can be set or replaced at any time, because the handler reads the field on each click.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.prirevan.gooddriver.ui.mirror.R;

public class RouteMorePop extends BasePopupWindow
{
	public static interface OnRouteMoreItemClickListener
	{
		/**
		 * The indices run from 0 to 4 in menu order, and each is the previous one plus one, so
		 * inserting an entry shifts every later value that listeners receive.
		 */
		int INDEX_ROUTE_SUMMARY = 0;
		int INDEX_ROUTE_TRACK = INDEX_ROUTE_SUMMARY + 1;
		int INDEX_ROUTE_COMPARE = INDEX_ROUTE_TRACK + 1;
		int INDEX_ROUTE_FAVORITE = INDEX_ROUTE_COMPARE + 1;
		int INDEX_ROUTE_OIL = INDEX_ROUTE_FAVORITE + 1;

		void onRouteMoreItemClick(int index);
	}

	private OnRouteMoreItemClickListener mOnRouteMoreItemClickListener = null;

	public RouteMorePop(Context context)
	{
		super(context);
		
		initView(context);
	}

	private void initView(final Context context)
	{
		View view = View.inflate(context, R.layout.popup_route_more, null);

		final View mSummaryTextView = view.findViewById(R.id.route_more_summary_tv);
		final View mTrackTextView = view.findViewById(R.id.route_more_track_tv);
		final View mCompareTextView = view.findViewById(R.id.route_more_compare_tv);
		final View mFavoriteTextView = view.findViewById(R.id.route_more_favorite_tv);
		final View mOilTextView = view.findViewById(R.id.route_more_oil_tv);

		OnClickListener mOnClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The popup closes on every tap, even when no listener is set.
				if (isShowing())
					dismiss();

				if (mOnRouteMoreItemClickListener != null)
				{
					int index;
					// Matching is by view identity; a view that is none of the five items ends the
					// handler with no callback.
					if (v == mSummaryTextView)
						index = OnRouteMoreItemClickListener.INDEX_ROUTE_SUMMARY;
					else if (v == mTrackTextView)
						index = OnRouteMoreItemClickListener.INDEX_ROUTE_TRACK;
					else if (v == mCompareTextView)
						index = OnRouteMoreItemClickListener.INDEX_ROUTE_COMPARE;
					else if (v == mFavoriteTextView)
						index = OnRouteMoreItemClickListener.INDEX_ROUTE_FAVORITE;
					else if (v == mOilTextView)
						index = OnRouteMoreItemClickListener.INDEX_ROUTE_OIL;
					else
						return;

					mOnRouteMoreItemClickListener.onRouteMoreItemClick(index);
				}
			}
		};

		mSummaryTextView.setOnClickListener(mOnClickListener);
		mTrackTextView.setOnClickListener(mOnClickListener);
		mCompareTextView.setOnClickListener(mOnClickListener);
		mFavoriteTextView.setOnClickListener(mOnClickListener);
		mOilTextView.setOnClickListener(mOnClickListener);

		setContentView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	public void setOnRouteMoreItemClickListener(OnRouteMoreItemClickListener onRouteMoreItemClickListener)
	{
		mOnRouteMoreItemClickListener = onRouteMoreItemClickListener;
	}
}
