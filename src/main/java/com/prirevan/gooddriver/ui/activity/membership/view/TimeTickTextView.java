/*
 * Shows a countdown to order close that ticks once a second on the view's own message queue.
 * setLeftMills stores the remaining time and restarts a single Runnable, which subtracts 1000 ms,
 * redraws and reposts itself until the time reaches zero, then calls the time-over callback.
 * Detaching from the window or setting a time of zero or less cancels the pending tick.
 */
package com.prirevan.gooddriver.ui.activity.membership.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.mirror.R;

public class TimeTickTextView extends TextView {

    public TimeTickTextView(Context context) {
        super(context);
    }

    public TimeTickTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Remaining milliseconds; only setLeftMills and the tick runnable write it.
     */
    private long leftMills = 0;

    private Runnable mDelayRunnable = null;

    private static String formatTime(long leftMills) {
        return TimeUtils.formatMillisAsHhMmSs(leftMills);
    }

    private void setLeftMillsText(long leftMills) {
        Spannable spannable = new SpannableString("距订单关闭 " + formatTime(leftMills));
        int length = spannable.length();
        // The first 6 characters are the label and its trailing space, styled 13 dip grey; the
        // rest is the formatted time at 14 dip red.
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_custom_grey)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(14, true), 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_custom_red)), 6, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mDelayRunnable != null) {
            removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }
    }

    /**
     * A value of zero or less shows the expired text and stops ticking without calling the
     * time-over callback.
     */
    public void setLeftMills(long leftMills) {
        this.leftMills = leftMills;
        if (leftMills <= 0) {
            setText("订单已失效");
            if (mDelayRunnable != null) {
                removeCallbacks(mDelayRunnable);
                mDelayRunnable = null;
            }
            return;
        }
        setLeftMillsText(leftMills);

        // The runnable is reused, and pending posts are removed first, so repeated calls never
        // stack ticks; the first tick comes one second after the call.
        if (mDelayRunnable == null) {
            mDelayRunnable = new Runnable() {
                @Override
                public void run() {
                    // Starting from 2500 ms, ticks give 1500, then 500, then -500, which shows
                    // zero and fires the callback on the third tick.
                    TimeTickTextView.this.leftMills -= 1000;
                    if (TimeTickTextView.this.leftMills <= 0) {
                        setLeftMillsText(0);
                        // Clearing the runnable makes the next setLeftMills build a fresh one.
                        mDelayRunnable = null;
                        if (mTimeOverCallback != null) {
                            mTimeOverCallback.callback(TimeTickTextView.this);
                        }
                        return;
                    }
                    setLeftMillsText(TimeTickTextView.this.leftMills);
                    postDelayed(this, 1000);
                }
            };
        } else {
            removeCallbacks(mDelayRunnable);
        }
        postDelayed(mDelayRunnable, 1000);
    }

    /**
     * Called once when ticking reaches zero, never when the time was set to zero or less directly.
     */
    private Callback<TimeTickTextView> mTimeOverCallback;

    public void setTimeOverCallback(Callback<TimeTickTextView> callback) {
        mTimeOverCallback = callback;
    }
}
