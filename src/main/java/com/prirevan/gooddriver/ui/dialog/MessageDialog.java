/*
 * Shows a modal message with an optional title, a close icon and a confirm button. It dismisses
 * itself and then tells a single listener which one was tapped. postEnable can lock both controls
 * behind a countdown shown on the button, re-posting itself each second until the time runs out
 * and the button gets its normal label.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

public class MessageDialog extends BaseMessageDialog {
	public interface OnMessageDialogClickListener {
		int DISMISS = -1; // 取消
		int SUER = 1; // 确定

		/**
		 * Receives DISMISS or SUER after the dialog has already been dismissed.
		 */
		void onClick(int index);
	}

	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private View mDismissView = null;
	private Button mSureButton = null;

	public MessageDialog(Context context) {
		this(context, null, null);
	}

	public MessageDialog(Context context, CharSequence titleMessage, CharSequence message) {
		super(context);
		setContentView(R.layout.dialog_message);
		mTitleTextView = (TextView) findViewById(R.id.dialog_message_title_tv);
		mContentTextView = (TextView) findViewById(R.id.dialog_message_content_tv);
		mDismissView = findViewById(R.id.dialog_message_dimiss_iv);
		mSureButton = (Button) findViewById(R.id.dialog_message_sure_bt);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches dismiss before notifying, so the listener runs with the dialog
				// already closed.
				if (v == mDismissView) {
					dismiss();
					if (mListener != null)
						mListener.onClick(OnMessageDialogClickListener.DISMISS);
				} else if (v == mSureButton) {
					dismiss();
					if (mListener != null)
						mListener.onClick(OnMessageDialogClickListener.SUER);
				}
			}
		};
		mDismissView.setOnClickListener(onClickListener);
		mSureButton.setOnClickListener(onClickListener);

		setTitleMessage(titleMessage);
		setMessage(message);
	}

	/**
	 * The argument is in milliseconds. Each step shows the whole seconds left and re-posts itself
	 * with 1000 less. Example: 3000 shows 3, 2, 1, and then at 0 re-enables both views. A value
	 * such as 2500 shows 2, 1, 0 and unlocks once it drops below zero.
	 */
	public void postEnable(final long postEnable) {
		if (postEnable <= 0L) {
			mDismissView.setEnabled(true);
			mSureButton.setEnabled(true);
			mSureButton.setText("我知道了");
		} else {
			mDismissView.setEnabled(false);
			mSureButton.setEnabled(false);
			mSureButton.setText((postEnable / 1000L) + "秒");
			mSureButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					postEnable(postEnable - 1000L);
				}
			}, 1000L);
		}
	}

	public void setMessage(CharSequence message) {
		mContentTextView.setText(message);
	}

	private OnMessageDialogClickListener mListener;

	public void setOnMessageDialogClickListener(OnMessageDialogClickListener listener) {
		mListener = listener;
	}

	/**
	 * Back key, outside taps and the close icon are enabled or removed together, so the user can
	 * leave without the confirm button only when this is true.
	 */
	public void setShowDimiss(boolean isShu) {
		setCanceledOnTouchOutside(isShu);
		setCancelable(isShu);
		mDismissView.setVisibility(isShu ? View.VISIBLE : View.GONE);
	}

	public void setTitleMessage(CharSequence titleMessage) {
		// A null title hides the title view, while an empty one keeps it visible with no text.
		if (titleMessage == null) {
			mTitleTextView.setVisibility(View.GONE);
		} else {
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(titleMessage);
		}
	}
}
