/*
 * Content-sized menu of three route actions, summary, track and oil price, reported as indices 0,
 * 1 and 2. Every tap closes the window, whether or not a listener is set.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class Popwindow4RouteMore extends BasePopwindow implements View.OnClickListener
{
	private TextView mSummaryTextView = null;
	private TextView mTrackTextView = null;
	private TextView mOilTextView = null;

	private OnRouteMoreItemClickListener mOnRouteMoreItemClickListener = null;

	public Popwindow4RouteMore(Context context)
	{
		super(context);

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_route_more, null);

		mSummaryTextView = (TextView) contentView.findViewById(R.id.popwindow_route_more_summary_tv);
		mSummaryTextView.setOnClickListener(this);
		mTrackTextView = (TextView) contentView.findViewById(R.id.popwindow_route_more_track_tv);
		mTrackTextView.setOnClickListener(this);
		mOilTextView = (TextView) contentView.findViewById(R.id.popwindow_route_more_oilprice_tv);
		mOilTextView.setOnClickListener(this);

		// The three-argument form keeps the menu at content size instead of the base's full width.
		setContentView(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v)
	{
		// The listener may be null or set later; until then, taps only dismiss.
		if (mOnRouteMoreItemClickListener != null)
		{
			if (v == mSummaryTextView)
				mOnRouteMoreItemClickListener.onRouteMoreItemClick(0);
			else if (v == mTrackTextView)
				mOnRouteMoreItemClickListener.onRouteMoreItemClick(1);
			else if (v == mOilTextView)
				mOnRouteMoreItemClickListener.onRouteMoreItemClick(2);
		}
		// Runs after the callback, so the listener acts while the menu is still showing.
		dismiss();
	}

	public void setOnRouteMoreItemClickListener(OnRouteMoreItemClickListener onRouteMoreItemClickListener)
	{
		mOnRouteMoreItemClickListener = onRouteMoreItemClickListener;
	}

	////////////////////////////////////////////////////////////////
	public interface OnRouteMoreItemClickListener
	{
		public void onRouteMoreItemClick(int index);
	}
}
