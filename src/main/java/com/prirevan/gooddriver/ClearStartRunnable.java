package com.prirevan.gooddriver;

/**
 * The clear command is about to be sent: the page shows that the codes are being cleared.
 */
public class ClearStartRunnable implements Runnable {
    private final DetectTroubleCodeClearActivity activity;

    public ClearStartRunnable(DetectTroubleCodeClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DetectTroubleCodeClearActivity.updateClearState(activity, false, "正在清除故障码\n请稍候");
    }
}
