/*
 * Relays WakeupManager callbacks to the WakeupDetector given at construction. A detected wake word
 * goes with its text to notifyWakeup, and entering and leaving wake listening go to notifyStart
 * and notifyStop.
 */
package com.prirevan.gooddriver.speech.recognition;

import android.content.Context;

import com.prirevan.gooddriver.speech.WakeupManager;

class WakeupEventAdapter extends WakeupManager {
    final WakeupDetector detector;

    WakeupEventAdapter(WakeupDetector peer, Context context) {
        super(context);

        detector = peer;
    }

    @Override
    protected void onWakeWord(String output) {
        detector.notifyWakeup(output);
    }

    @Override
    protected void onWakeEnter() {
        detector.notifyStart();
    }

    @Override
    protected void onWakeExit() {
        detector.notifyStop();
    }
}
