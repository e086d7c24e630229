package com.prirevan.gooddriver;

import android.os.Handler;

/**
 * Counts the experience won up to its value ("+0" ... "+n") in about 20 steps of 30 ms.
 */
public class ExperienceAnimRunnable implements Runnable {
    private final UserMsgTaskActivity activity;
    private final Handler handler;
    private final int value;
    private int shown = 0;

    public ExperienceAnimRunnable(UserMsgTaskActivity activity, Handler handler, int value) {
        this.activity = activity;
        this.handler = handler;
        this.value = value;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        shown = Math.min(value, shown + Math.max(1, value / 20));
        activity.experienceText.setText("+" + shown);
        if (shown < value) {
            handler.postDelayed(this, 30);
        }
    }
}
