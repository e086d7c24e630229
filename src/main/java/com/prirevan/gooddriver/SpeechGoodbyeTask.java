package com.prirevan.gooddriver;

/**
 * The voice assistant said goodbye: the ring stops and the try page closes.
 */
public class SpeechGoodbyeTask implements Runnable {
    private final SettingSpeechTryActivity activity;

    public SpeechGoodbyeTask(SettingSpeechTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingSpeechTryActivity.stopRingAnimation(activity);
        activity.finish();
    }
}
