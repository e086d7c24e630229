/*
 * Adds a countdown to the window-manager dialog. When shown with a positive autoHideSecond, it
 * calls onTimeCount once a second, then dismisses itself and calls onAutoHide.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.os.Handler;

/** 自动隐藏对话框 */
public class BaseSystemAutoHideDialog extends BaseSystemDialog {
    private int autoHideSecond = 0;
    private Handler mHandler = new Handler();
    private Runnable mDelayHideRunnable;

    public BaseSystemAutoHideDialog(Context context) {
        super(context);
    }

    private void removeDelayHide() {
        if (mDelayHideRunnable == null) return;
        mHandler.removeCallbacks(mDelayHideRunnable);
        mDelayHideRunnable = null;
    }

    /**
     * With 3, onTimeCount(3) runs at once, then 2 and 1 follow at one-second intervals, and the
     * dismiss comes 3 seconds after show; a value of zero or less shows the dialog with no timer.
     */
    private void showDelayHide(final int autoHideSecond) {
        if (autoHideSecond <= 0) return;

        removeDelayHide();
        mDelayHideRunnable = new Runnable() {
            private int mLeftSecond = autoHideSecond - 1;

            @Override
            public void run() {
                // A runnable that removeDelayHide has replaced or cleared ignores any run still
                // pending.
                if (mDelayHideRunnable == this) {
                    if (mLeftSecond <= 0) {
                        // Cleared before dismiss so that removeDelayHide, called from onHide,
                        // finds nothing to cancel.
                        mDelayHideRunnable = null;
                        dismiss();
                        onAutoHide();
                    } else {
                        onTimeCount(mLeftSecond);
                        mLeftSecond--;
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        onTimeCount(autoHideSecond);
        mHandler.postDelayed(mDelayHideRunnable, 1000);
    }

    /**
     * Read on the next show, not applied to a countdown already running.
     */
    public void setAutoHideSecond(int autoHideSecond) {
        this.autoHideSecond = autoHideSecond;
    }

    @Override
    protected void onHide() {
        super.onHide();
        removeDelayHide();
    }

    @Override
    protected void onShow() {
        super.onShow();
        showDelayHide(autoHideSecond);
    }

    protected void onAutoHide() {
    }

    protected void onTimeCount(int secondsLeft) {
    }
}
