/*
 * Shows a popup of three toggleable activity types and reports each toggle to a listener as a type
 * code plus its new selected state. One click handler flips the tapped item's selected flag and
 * redraws the checkmark on all three items from their flags. It then notifies the listener and
 * closes the popup. The selected flags live on the popup's own views, so they persist between
 * shows of the same instance.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;

public class ServiceActivityPop extends BasePopupWindow
{
	public static interface OnActivityTypeSelectListener
	{
		void onTypeSelect(int type, boolean select);
	}

	private OnActivityTypeSelectListener mListener = null;

	public ServiceActivityPop(Context context)
	{
		super(context);

		initView(context);
	}

	private void initView(final Context context)
	{
		View view = View.inflate(context, R.layout.popup_activity_top, null);

		final TextView news = (TextView) view.findViewById(R.id.act_top_m1);
		final TextView favourable = (TextView) view.findViewById(R.id.act_top_m2);
		final TextView member = (TextView) view.findViewById(R.id.act_top_m3);

		OnClickListener l = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.setSelected(!v.isSelected());
				// Each item shows the check drawable on its left while selected; passing 0 removes
				// it.
				news.setCompoundDrawablesWithIntrinsicBounds(news.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0, 0, 0);
				favourable.setCompoundDrawablesWithIntrinsicBounds(favourable.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0, 0, 0);
				member.setCompoundDrawablesWithIntrinsicBounds(member.isSelected() ? R.drawable.common_select_done_blue_small : 0, 0, 0, 0);
				
				if (mListener != null)
				{
					// The type codes are fixed per item and do not follow layout order: news
					// reports 1, member 2, favourable 3.
					if (v == news)
						mListener.onTypeSelect(1, news.isSelected());
					else if (v == favourable)
						mListener.onTypeSelect(3, favourable.isSelected());
					else if (v == member)
						mListener.onTypeSelect(2, member.isSelected());
				}

				if (isShowing())
					dismiss();
			}
		};

		news.setOnClickListener(l);
		favourable.setOnClickListener(l);
		member.setOnClickListener(l);

		setContentView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	public void setOnActivityTypeSelectListener(OnActivityTypeSelectListener l)
	{
		mListener = l;
	}
}
