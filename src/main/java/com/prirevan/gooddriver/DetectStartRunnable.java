package com.prirevan.gooddriver;

/**
 * The trouble codes are read after the clear: the page says so.
 */
public class DetectStartRunnable implements Runnable {
    private final DetectTroubleCodeClearActivity activity;

    public DetectStartRunnable(DetectTroubleCodeClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DetectTroubleCodeClearActivity.updateClearState(activity, false, "正在读取故障码\n请稍候");
    }
}
