package com.prirevan.gooddriver;

import com.prirevan.gooddriver.obd.TroubleCodeClearer;

/**
 * The clear command has been answered: the codes are read again to see what is left; a failed
 * clear unlocks the page with the reason.
 */
public class ClearCodesCallback implements TroubleCodeClearer.ClearListener {
    private final DetectTroubleCodeClearActivity activity;

    public ClearCodesCallback(DetectTroubleCodeClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onClearSucceed() {
        DetectTroubleCodeClearActivity.startDetect(activity);
    }

    @Override
    public void onClearFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetectTroubleCodeClearActivity.updateClearState(activity, true, message == null ? "清除故障码失败" : message);
            }
        });
    }
}
