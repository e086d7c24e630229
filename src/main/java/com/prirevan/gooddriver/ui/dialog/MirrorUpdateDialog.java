/*
 * Shows an update notice with a title, a message, two buttons and a countdown that closes the
 * dialog automatically. Each time the dialog starts, a self-rescheduling Runnable posted on the
 * clock view counts down from 15 once per second; onStop removes it. Each run checks that it is
 * still the current Runnable, so a replaced countdown stops on its own. A button click dismisses
 * the dialog and then reports 1 for the left button or 2 for the right one to the listener. When
 * the update is not yet downloaded, the clock text adds a note that installation will be offered
 * on the next launch.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

public class MirrorUpdateDialog extends BaseMirrorDialog
{
    /**
     * Collects the texts and the downloaded flag, and applies them all to a new dialog in build.
     * Values never set stay null or false.
     */
    public static class Builder
    {
        private CharSequence left;

        private CharSequence right;

        private CharSequence title;

        private CharSequence message;
        private boolean isDownloaded;

        public MirrorUpdateDialog build(Context context)
        {
            MirrorUpdateDialog b = new MirrorUpdateDialog(context);
            b.setTitleMessage(title, message);
            b.setLeftRight(left, right);
            b.setDownloaded(isDownloaded);
            return b;
        }

        public Builder setDownloaded(boolean downloaded)
        {
            isDownloaded = downloaded;
            return this;
        }

        public Builder setLeft(CharSequence left)
        {
            this.left = left;
            return this;
        }

        public Builder setMessage(CharSequence message)
        {
            this.message = message;
            return this;
        }

        public Builder setRight(CharSequence right)
        {
            this.right = right;
            return this;
        }

        public Builder setTitle(CharSequence title)
        {
            this.title = title;
            return this;
        }
    }

    /**
     * Number of seconds counted down before the dialog is dismissed.
     */
    private static final int AUTO_DISMISS_SECOND = 15;

    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private TextView mClockTextView = null;

    private TextView mLeftTextView = null;
    private TextView mRightTextView = null;

    private boolean isDownloaded;

    private MirrorUpdateDialog(Context context)
    {
        super(context);

        initView();
    }

    /**
     * Replaces any running countdown with a fresh one. The first run shows 15 and each later run,
     * one second apart, shows one less. The run after the one showing 1 dismisses the dialog,
     * about 15 seconds after the first.
     */
    private void delayHide()
    {
        removeDelayHide();
        mDelayHideRunnable = new Runnable()
        {
            private int mLeftSecond = AUTO_DISMISS_SECOND;

            @Override
            public void run()
            {
                // A Runnable that was replaced or removed is no longer current and stops without
                // rescheduling.
                if (mDelayHideRunnable != this)
                    return;

                if (mLeftSecond <= 0)
                {
                    if (isShowing())
                        dismiss();
                    mDelayHideRunnable = null;
                } else
                {
                    setLeftSecond(mLeftSecond);

                    mLeftSecond--;
                    mClockTextView.postDelayed(this, 1000);
                }
            }
        };
        setLeftSecond(AUTO_DISMISS_SECOND);
        mClockTextView.post(mDelayHideRunnable);
    }

    private void initView()
    {
        View v = View.inflate(getContext(), R.layout.dialog_mirror_update, null);
        mTitleTextView = (TextView) v.findViewById(R.id.dialog_mirror_update_title_tv);
        mContentTextView = (TextView) v.findViewById(R.id.dialog_mirror_update_content_tv);
        mClockTextView = (TextView) v.findViewById(R.id.dialog_mirror_update_clock_tv);
        mLeftTextView = (TextView) v.findViewById(R.id.dialog_mirror_update_left_tv);
        mRightTextView = (TextView) v.findViewById(R.id.dialog_mirror_update_right_tv);

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the listener is told. Without a listener, the
                // click only closes the dialog.
                if (v == mLeftTextView)
                {
                    if (isShowing())
                        dismiss();
                    if (mListener == null)
                        return;
                    mListener.onClick(MirrorUpdateDialog.this, 1);
                } else if (v == mRightTextView)
                {
                    if (isShowing())
                        dismiss();
                    if (mListener == null)
                        return;
                    mListener.onClick(MirrorUpdateDialog.this, 2);
                }
            }
        };
        mLeftTextView.setOnClickListener(listener);
        mRightTextView.setOnClickListener(listener);

        setContentView(v, 2);
    }

    /**
     * Removing the pending callback and clearing the field also makes any copy still queued fail
     * the currency check.
     */
    private void removeDelayHide()
    {
        if (mDelayHideRunnable != null)
        {
            mClockTextView.removeCallbacks(mDelayHideRunnable);
            mDelayHideRunnable = null;
        }
    }

    private OnClickListener mListener = null;
    private Runnable mDelayHideRunnable = null;

    private void setDownloaded(boolean downloaded)
    {
        isDownloaded = downloaded;
    }

    private void setLeftRight(CharSequence left, CharSequence right)
    {
        mLeftTextView.setText(left);
        mRightTextView.setText(right);
    }

    /**
     * Only the number is colored, because the span covers just its characters.
     */
    private void setLeftSecond(int leftSecond)
    {
        String value = String.valueOf(leftSecond);
        Spannable spanText = new SpannableString(value + " 秒后自动隐藏");
        spanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mirror_common_blue)), 0, value.length(), 0x21);
        mClockTextView.setText(spanText);
        // The install note is appended on every tick, because setText replaces the whole text
        // first.
        if (!isDownloaded)
            mClockTextView.append("\n下载完成后，下次启动会提示安装");
    }

    private void setTitleMessage(CharSequence title, CharSequence message)
    {
        mTitleTextView.setText(title);
        mContentTextView.setText(message);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The countdown restarts from 15 each time the dialog is shown.
        delayHide();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        removeDelayHide();
    }

    public void setOnClickListener(OnClickListener listener)
    {
        mListener = listener;
    }
}
