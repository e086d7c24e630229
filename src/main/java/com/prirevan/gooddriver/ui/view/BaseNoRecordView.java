/*
 * Wraps the common empty-state TextView, found by id in an activity or a parent view, so callers
 * can show, hide and relabel it and get its clicks forwarded to one listener. Every method checks
 * for a missing view first, so a layout without the id turns all calls into no-ops and getView
 * returns null.
 */
package com.prirevan.gooddriver.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public final class BaseNoRecordView
{
	public static interface OnNoRecordClickListener
	{
		void onClick();
	}

	private TextView mTextView;
	private OnNoRecordClickListener mListener = null;

	public BaseNoRecordView(Activity activity)
	{
		initView((TextView) activity.findViewById(R.id.layout_common_no_record_tv));
	}

	public BaseNoRecordView(View view)
	{
		initView((TextView) view.findViewById(R.id.layout_common_no_record_tv));
	}

	private void initView(TextView textView)
	{
		mTextView = textView;

		OnClickListener l = new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (view == mTextView)
				{
					if (mListener != null)
						mListener.onClick();
				}
			}
		};

		if (mTextView != null)
			mTextView.setOnClickListener(l);
	}

	public View getView()
	{
		return mTextView;
	}

	public void hide()
	{
		// Visibility is only set when it would actually change.
		if (mTextView != null && mTextView.getVisibility() != View.GONE)
			mTextView.setVisibility(View.GONE);
	}

	public boolean isShow()
	{
		// Counts INVISIBLE as showing; only GONE counts as hidden.
		return (mTextView != null && mTextView.getVisibility() != View.GONE);
	}

	public void setMessage(int texeId)
	{
		if (mTextView != null)
			mTextView.setText(texeId);
	}

	public void setMessage(CharSequence text)
	{
		if (mTextView != null)
			mTextView.setText(text);
	}

	public void setOnNoRecordClickListener(OnNoRecordClickListener l)
	{
		mListener = l;
	}

	public void setOnlyMessage(CharSequence text)
	{
		if (mTextView != null)
		{
			// Clears all four compound drawables, so only the text remains.
			mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTextView.setText(text);
		}
	}

	public void show()
	{
		if (mTextView != null && mTextView.getVisibility() != View.VISIBLE)
			mTextView.setVisibility(View.VISIBLE);
	}
}
