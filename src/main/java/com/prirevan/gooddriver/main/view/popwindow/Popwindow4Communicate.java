/*
 * Shows a small menu below an anchor view with an expert entry and an optional 4S-shop entry. It
 * builds its own wrap-content PopupWindow in initView and shows that window through the
 * five-argument showAsDropDown, rather than the window set up by BasePopwindow. A tap on either
 * entry closes the menu first and then calls the matching listener method with the tapped
 * TextView.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class Popwindow4Communicate extends BasePopwindow implements View.OnClickListener
{
	private PopupWindow popupWindow = null;
	private TextView mExpertTextView = null;
	private TextView mShop4STextView = null;

	private OnCommunicateItemClickListener mOnCommunicateItemClickListener = null;

	/**
	 * The listener must be non-null, since every entry tap calls it directly.
	 */
	public Popwindow4Communicate(Context context, OnCommunicateItemClickListener onCommunicateItemClickListener)
	{
		super(context);
		mOnCommunicateItemClickListener = onCommunicateItemClickListener;
		initView();
	}

	private void dismissWindow()
	{
		popupWindow.dismiss();
	}

	private void initView()
	{
		View v = getLayoutInflater().inflate(R.layout.popwindow_communicate, null);

		mExpertTextView = (TextView) v.findViewById(R.id.popwindow_communicate_expert_tv);
		mExpertTextView.setOnClickListener(this);
		mShop4STextView = (TextView) v.findViewById(R.id.popwindow_communicate_shop4s_tv);
		mShop4STextView.setOnClickListener(this);
		// Sized to its content, unlike the full-width default of BasePopwindow.setContentView.
		popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.update();
	}

	@Override
	public void onClick(View v)
	{
		// Dismissed before the callback, so the menu is already closed when the listener runs.
		dismissWindow();
		if (v == mExpertTextView)
		{
			mOnCommunicateItemClickListener.onExpertClick(mExpertTextView);
		}
		else if (v == mShop4STextView)
		{
			mOnCommunicateItemClickListener.onShop4sClick(mShop4STextView);
		}
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, boolean showShop4SEntry, boolean wave)
	{
		// wave picks which of two background images frames the menu; it is set on each showing, so
		// one instance can switch between them.
		if (wave)
			popupWindow.setBackgroundDrawable(anchor.getResources().getDrawable(R.drawable.common_popwindow_bg_down_right));
		else
			popupWindow.setBackgroundDrawable(anchor.getResources().getDrawable(R.drawable.common_popwindow_bg_up_right));

		// Shop entry visibility is set on every showing, so a caller that hid it must pass true to
		// bring it back.
		if (showShop4SEntry)
			mShop4STextView.setVisibility(View.VISIBLE);
		else
			mShop4STextView.setVisibility(View.GONE);

		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}

	//////////////////////////////////////////////
	public interface OnCommunicateItemClickListener
	{
		public void onExpertClick(TextView expertTextView);

		public void onShop4sClick(TextView shop4STextView);
	}
}
