/*
 * Confirmation dialog for clearing trouble codes whose sure button stays disabled until the user
 * selects the known text and then waits through a countdown. Selecting starts a runnable posted on
 * the time view that ticks once a second and enables the button when it runs out. Tapping the
 * known text again, or stopping the dialog, cancels the countdown and disables the button.
 * mRunnable is the shared handle that posting, cancelling and ending the countdown all go through.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;

public class TroubleCodeClearDialog extends BaseDialog {

    /**
     * Starting count shown when the countdown begins; the button unlocks about MAX_TIME seconds
     * later.
     */
    private static final int MAX_TIME = 10;

    private TextView mKnownTextView = null, mTimeTextView = null;
    private Button mSureButton = null;

    private OnSureClickListener mOnSureClickListener = null;

    public TroubleCodeClearDialog(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.dialog_trouble_code_clear, null);

        mKnownTextView = (TextView) view.findViewById(R.id.dialog_trouble_code_clear_known_tv);
        mTimeTextView = (TextView) view.findViewById(R.id.dialog_trouble_code_clear_time_tv);
        mSureButton = (Button) view.findViewById(R.id.dialog_trouble_code_clear_sure_bt);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == mSureButton) {
                    if (isShowing()) dismiss();
                    if (mOnSureClickListener != null) mOnSureClickListener.onSureClick();
                } else if (v == mKnownTextView) {
                    // The first tap selects and starts counting; a tap while selected, whether
                    // still counting or already unlocked, cancels and locks the button again.
                    if (!mKnownTextView.isSelected()) {
                        mKnownTextView.setSelected(true);
                        postRunnable();
                    } else {
                        removeRunnable();
                        setEnable(false);
                    }
                }
            }
        };

        mKnownTextView.setOnClickListener(onClickListener);
        mSureButton.setOnClickListener(onClickListener);
        setEnable(false);

        setContentView(view, 2);
    }

    private Runnable mRunnable = null;

    /**
     * Trace with MAX_TIME 10: the view shows 10 and the first run happens at once and shows 9.
     * Later runs follow each second down to 0, and the run about ten seconds in reaches -1, clears
     * mRunnable and enables the button, which also hides the time view.
     */
    private void postRunnable() {
        // Cancels any earlier countdown so only one runnable ticks at a time.
        removeRunnable();
        mRunnable = new Runnable() {
            private int number = MAX_TIME;

            @Override
            public void run() {
                number--;
                setLeftTime(number);
                // Clearing mRunnable before the check below is what stops the reposting.
                if (number < 0) {
                    mRunnable = null;
                    setEnable(true);
                }
                if (mRunnable != null) {
                    mTimeTextView.postDelayed(mRunnable, 1000);
                }
            }
        };
        mTimeTextView.setVisibility(View.VISIBLE);
        setLeftTime(MAX_TIME);
        mTimeTextView.post(mRunnable);
    }

    private void removeRunnable() {
        if (mRunnable != null) {
            mTimeTextView.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    /**
     * Besides the button state and colors, this hides the countdown and sets the known text's
     * selection to match, so enabling leaves it selected and disabling clears it.
     */
    private void setEnable(boolean enable) {
        mSureButton.setEnabled(enable);
        if(enable){
            mSureButton.setBackgroundResource(R.drawable.common_corner_small_red);
            mSureButton.setTextColor(Color.WHITE);
        }else{
            mSureButton.setBackgroundResource(R.drawable.common_corner_big_box_grey);
            mSureButton.setTextColor(Color.BLACK);
        }
        mTimeTextView.setVisibility(View.GONE);
        mKnownTextView.setSelected(enable);
    }

    private void setLeftTime(int leftTime) {
        mTimeTextView.setText(leftTime + "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown when the dialog stops so no runnable keeps ticking, and relocks the
        // button for the next show.
        removeRunnable();
        setEnable(false);
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        mOnSureClickListener = onSureClickListener;
    }

    public interface OnSureClickListener {
        void onSureClick();
    }
}
