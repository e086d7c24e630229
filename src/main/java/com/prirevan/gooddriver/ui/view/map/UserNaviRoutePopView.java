/*
 * Shows a pop-up with a route title and a delete icon. onShow hides the soft keyboard, sets the
 * title, makes the view visible and returns it for the caller to place. Tapping the icon hides the
 * keyboard and the view, then notifies OnMarkerDeleteListener. initView never sets visibility, so
 * the view starts with whatever the layout declares.
 */
package com.prirevan.gooddriver.ui.view.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.ViewUtil;

public class UserNaviRoutePopView
{

	private View mView;
	private TextView mTitleTextView = null;

	public UserNaviRoutePopView(Context context)
	{
		mView = LayoutInflater.from(context).inflate(R.layout.sub_view_user_navi_route_pop, null);

		initView();
	}

	/**
	 * May stay null; a delete tap then only hides the pop-up.
	 */
	private OnMarkerDeleteListener mOnMarkerDeleteListener = null;

	private void initView()
	{
		mTitleTextView = (TextView) mView.findViewById(R.id.sub_user_navi_route_pop_title_textview);

		final ImageView deleteImageView = (ImageView) mView.findViewById(R.id.sub_user_navi_route_pop_delete_imageview);
		deleteImageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (v == deleteImageView)
				{
					ViewUtil.hideSoftInput(mView);
					// The view is hidden before the callback runs, so the listener already sees
					// the pop-up gone.
					mView.setVisibility(View.GONE);
					if (mOnMarkerDeleteListener != null)
						mOnMarkerDeleteListener.onMarkerDelete();
				}
			}
		});
	}

	public View onShow(String title)
	{
		ViewUtil.hideSoftInput(mView);

		mTitleTextView.setText(title);
		mView.setVisibility(View.VISIBLE);

		return mView;
	}

	public void setOnMarkerDeleteListener(OnMarkerDeleteListener mOnMarkerDeleteListener)
	{
		this.mOnMarkerDeleteListener = mOnMarkerDeleteListener;
	}

	public static interface OnMarkerDeleteListener
	{
		void onMarkerDelete();

	}
}
