/*
 * A popup of three toggleable activity-type filters: news, favourable and member. A tap flips that
 * view's selected state and redraws a check icon on the left of all three to match their own
 * states. It then reports the type value with the new state, and dismisses. Selected states live
 * on the views, so choices persist across showings and can be combined over several openings.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class ServiceActivityPop extends BasePopwindow
{
	public interface OnActivityTypeSelectListener
	{
		/**
		 * isSelected is the state after the toggle.
		 */
		void onTypeSelect(int value, boolean isSelected);
	}

	private OnActivityTypeSelectListener mListener = null;

	public ServiceActivityPop(Context context)
	{
		super(context);
		initView(context);
	}

	private void initView(Context context)
	{
		final View rootView = View.inflate(context, R.layout.popwindow_service_activity, null);

		final TextView news = (TextView) rootView.findViewById(R.id.popwindow_service_activity_news_tv);
		final TextView favourable = (TextView) rootView.findViewById(R.id.popwindow_service_activity_favourable_tv);
		final TextView member = (TextView) rootView.findViewById(R.id.popwindow_service_activity_member_tv);

		OnClickListener mOnClickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The toggle comes first so that both the redrawn icons and the reported flag
				// reflect the new state.
				v.setSelected(!v.isSelected());
				// A resource id of 0 sets no drawable, so only selected entries show the check
				// icon.
				news.setCompoundDrawablesWithIntrinsicBounds(news.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0, 0, 0);
				favourable.setCompoundDrawablesWithIntrinsicBounds(favourable.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0, 0, 0);
				member.setCompoundDrawablesWithIntrinsicBounds(member.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0, 0, 0);
				if (mListener != null)
				{
					// type values: 1 news, 3 favourable, 2 member
					if (v == news)
					{
						mListener.onTypeSelect(1, news.isSelected());
					}
					else if (v == favourable)
					{
						mListener.onTypeSelect(3, favourable.isSelected());
					}
					else if (v == member)
					{
						mListener.onTypeSelect(2, member.isSelected());
					}
				}
				// The popup closes after every tap, whether or not a listener is set.
				dismiss();
			}
		};

		news.setOnClickListener(mOnClickListener);
		favourable.setOnClickListener(mOnClickListener);
		member.setOnClickListener(mOnClickListener);

		this.setContentView(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public void setOnActivityTypeSelectListener(OnActivityTypeSelectListener listener)
	{
		mListener = listener;
	}
}
