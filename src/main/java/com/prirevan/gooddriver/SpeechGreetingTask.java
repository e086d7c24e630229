package com.prirevan.gooddriver;

/**
 * The voice assistant greets: the listening ring turns.
 */
public class SpeechGreetingTask implements Runnable {
    private final SettingSpeechTryActivity activity;

    public SpeechGreetingTask(SettingSpeechTryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SettingSpeechTryActivity.startRingAnimation(activity);
    }
}
