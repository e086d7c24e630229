package com.prirevan.gooddriver;

/**
 * The voice assistant closes by itself soon: the seconds left are shown.
 */
public class SpeechTimeoutTask implements Runnable {
    private final SettingSpeechTryActivity activity;
    private final long seconds;

    public SpeechTimeoutTask(SettingSpeechTryActivity activity, long seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        SettingSpeechTryActivity.showCloseCountdown(activity, (int) seconds);
    }
}
