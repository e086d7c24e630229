/*
 * Shows a popup whose confirm button stays disabled until the user selects an acknowledgment text
 * view and a ten-second countdown, run by CountdownThread posted on the handler, has finished.
 * setEnalbe switches between the locked state, with a grey button and the count reset, and the
 * unlocked state. DismissListener and deselecting both cancel the pending tick and relock, so each
 * countdown starts from MAX_TIME.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class Popwindow4TroubleCodeClear extends BasePopwindow implements View.OnClickListener
{
    private TextView mKnownTextView = null;
    TextView mTimeTextView = null;
    private Button mSureButton = null;

    private final int MAX_TIME = 10;
    int number = MAX_TIME;
    /**
     * Created with no looper argument, so the ticks run on the thread that builds the popup.
     */
    final Handler handler = new Handler();
    final Thread mTimerThread = new CountdownThread(Popwindow4TroubleCodeClear.this);

    public Popwindow4TroubleCodeClear(Context context)
    {
        super(context);

        View view = getLayoutInflater().inflate(R.layout.popwindow_trouble_code_clear, null);

        mKnownTextView = (TextView) view.findViewById(R.id.popwindow_trouble_code_clear_known_tv);
        mKnownTextView.setOnClickListener(this);
        mTimeTextView = (TextView) view.findViewById(R.id.popwindow_trouble_code_clear_time_tv);

        mSureButton = (Button) view.findViewById(R.id.popwindow_trouble_code_clear_sure_bt);
        mSureButton.setOnClickListener(this);

        setContentView(view);

        setOnDismissListener(new DismissListener(Popwindow4TroubleCodeClear.this));
        // Must come after all three views are looked up, since setEnalbe touches each of them.
        setEnalbe(false);
    }

    final void setEnalbe(boolean isEnable)
    {
        mSureButton.setEnabled(isEnable);
        if (isEnable)
        {
            mSureButton.setBackgroundResource(R.drawable.common_smallround_red);
            mSureButton.setTextColor(Color.WHITE);
        } else
        {
            mSureButton.setBackgroundResource(R.drawable.common_boxbiground_grey);
            mSureButton.setTextColor(Color.BLACK);
        }
        mTimeTextView.setVisibility(View.GONE);
        // -1 keeps the count below zero once unlocked; relocking restores the full ten seconds for
        // the next countdown.
        number = isEnable ? -1 : MAX_TIME;
        mKnownTextView.setSelected(isEnable);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mSureButton)
        {
            dismiss();
            if (mOnSureClickListener != null)
                mOnSureClickListener.onSureClick();
        } else if (v == mKnownTextView)
        {
            // The text view's selected state acts as the checkbox: selecting starts the countdown
            // at once, and deselecting cancels it and relocks.
            boolean isSelected = !mKnownTextView.isSelected();
            if (isSelected)
            {
                mKnownTextView.setSelected(true);
                handler.post(mTimerThread);
            } else
            {
                // 取消定时器
                handler.removeCallbacks(mTimerThread);
                setEnalbe(false);
            }
        }
    }
}
