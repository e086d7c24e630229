/*
 * Holds a map pop-up with title, content and extra text lines, tied to whichever marker last
 * showed it. onShow records the marker, makes the view visible and fills each line, hiding any
 * line whose text is null. onHide hides the pop-up only when called with that same marker, so a
 * hide request from another marker leaves the current pop-up open. The view starts hidden and has
 * no parent, so the caller must attach what getView returns.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.module.baidu.map.overlay.MarkerAgent;

public class CommonMapPopView
{

	private View mView = null;
	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private TextView mExtraTextView = null;

	/**
	 * Owner of the visible pop-up; null while nothing is shown.
	 */
	private MarkerAgent mMarkerAgent = null;

	public CommonMapPopView(Context context)
	{
		mView = LayoutInflater.from(context).inflate(R.layout.sub_view_common_map_pop, null);

		initView();
	}

	private void initView()
	{
		mTitleTextView = (TextView) mView.findViewById(R.id.sub_common_map_pop_title_textview);
		mContentTextView = (TextView) mView.findViewById(R.id.sub_common_map_pop_content_textview);
		mExtraTextView = (TextView) mView.findViewById(R.id.sub_common_map_pop_extra_textview);
		mView.setVisibility(View.GONE);
	}

	public View getView()
	{
		return mView;
	}

	public boolean onHide(MarkerAgent markerAgent)
	{
		// Compares references, so it returns false and leaves the view as it is when nothing is
		// shown or a different marker owns it.
		if (mMarkerAgent == null || mMarkerAgent != markerAgent)
			return false;

		mMarkerAgent = null;
		mView.setVisibility(View.GONE);
		return true;
	}

	public void onShow(MarkerAgent markerAgent, CharSequence title, CharSequence content)
	{
		// A null extra hides the extra line.
		onShow(markerAgent, title, content, null);
	}

	public void onShow(MarkerAgent markerAgent, CharSequence title, CharSequence content, CharSequence extra)
	{
		mMarkerAgent = markerAgent;
		mView.setVisibility(View.VISIBLE);

		if (title != null)
		{
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(title);
		}
		else
			mTitleTextView.setVisibility(View.GONE);

		if (content != null)
		{
			mContentTextView.setVisibility(View.VISIBLE);
			mContentTextView.setText(content);
		}
		else
			mContentTextView.setVisibility(View.GONE);

		if (extra != null)
		{
			mExtraTextView.setVisibility(View.VISIBLE);
			mExtraTextView.setText(extra);
		}
		else
			mExtraTextView.setVisibility(View.GONE);
	}

}
