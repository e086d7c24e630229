/*
 * Shows an update prompt with a title, a message, two configurable buttons and an optional install
 * tip, and closes itself after a countdown shown on a clock line. show() starts the countdown
 * through an inner Handler, and both dismiss() and hide() stop it, so no tick keeps running once
 * the dialog is gone. Each button dismisses first and then calls the matching left or right method
 * on the listener.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

public class RearviewDrivingUpdateDialog extends BaseMessageDialog implements View.OnClickListener {
	public interface OnClickListener {
		void onLeftClick();

		void onRightClick();
	}

	private TextView mTitleTextView = null;
	private TextView mContentTextView = null;
	private TextView mClockTextView = null;
	private TextView mInstallTipsTextView = null;
	private Button mLeftButton = null;
	private Button mRightButton = null;

	/**
	 * Countdown length in seconds. The handler converts it to milliseconds on each start.
	 */
	private int mDismissSecond = 0;
	private TimeoutHandler mTimeoutHandler = null;

	public RearviewDrivingUpdateDialog(Context context, CharSequence titleMessage, CharSequence message, String leftButton, String rightButton, boolean isNot) {
		super(context);
		setContentView(R.layout.dialog_rearview_driving_update);

		mDismissSecond = 15;
		mTimeoutHandler = new TimeoutHandler();

		mTitleTextView = (TextView) findViewById(R.id.dialog_rearview_driving_update_title_tv);
		mContentTextView = (TextView) findViewById(R.id.dialog_rearview_driving_update_content_tv);
		mClockTextView = (TextView) findViewById(R.id.dialog_rearview_driving_update_clock_tv);
		mInstallTipsTextView = (TextView) findViewById(R.id.dialog_rearview_driving_update_install_tip_tv);
		// isNot set to true hides the install tip, and false shows it.
		if (isNot) {
			mInstallTipsTextView.setVisibility(View.GONE);
		} else {
			mInstallTipsTextView.setVisibility(View.VISIBLE);
		}
		mLeftButton = (Button) findViewById(R.id.dialog_rearview_driving_update_left_bt);
		mLeftButton.setOnClickListener(this);
		mRightButton = (Button) findViewById(R.id.dialog_rearview_driving_update_right_bt);
		mRightButton.setOnClickListener(this);

		mTitleTextView.setText(titleMessage);
		mContentTextView.setText(message);
		mLeftButton.setText(leftButton);
		mRightButton.setText(rightButton);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The timeout path also ends here, because the runnable calls this dismiss(), which clears
		// any pending tick.
		mTimeoutHandler.stopTimeoutHandler();
	}

	@Override
	public void hide() {
		super.hide();
		mTimeoutHandler.stopTimeoutHandler();
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftButton) {
			dismiss();
			if (mOnClickListener != null)
				mOnClickListener.onLeftClick();
		} else if (v == mRightButton) {
			dismiss();
			if (mOnClickListener != null)
				mOnClickListener.onRightClick();
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	private OnClickListener mOnClickListener = null;

	@Override
	public void show() {
		super.show();
		mTimeoutHandler.startTimeoutHandler();
	}

	/**
	 * Built with the no-argument Handler constructor, so its ticks run on the looper of the thread
	 * that created the dialog.
	 */
	private class TimeoutHandler extends Handler {
		private int time = 0;

		private Runnable mRunnable = null;

		public TimeoutHandler() {
			mRunnable = new Runnable() {
				@Override
				public void run() {
					// With 15 seconds, the clock shows 15, 14, ... 1 at one-second steps. The tick
					// after 1 finds time at 0 and dismisses, roughly 15 s after show().
					if (time <= 0) {
						dismiss();
						removeCallbacks(this);
					} else {
						String seconds = String.valueOf(time / 1000);
						Spannable span = new SpannableString(seconds + " 秒后自动隐藏");
						// Only the digits are coloured: the span covers the first seconds.length()
						// characters.
						span.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.rearview_blue)), 0, seconds.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						mClockTextView.setText(span);

						time -= 1000;
						postDelayed(this, 1000L);
					}
				}
			};
		}

		private void startTimeoutHandler() {
			// Resetting the count and removing any queued tick means a second show() restarts the
			// countdown instead of running two at once.
			time = mDismissSecond * 1000;

			removeCallbacks(mRunnable);
			post(mRunnable);
		}

		private void stopTimeoutHandler() {
			removeCallbacks(mRunnable);
		}
	}
}
