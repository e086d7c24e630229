/*
 * Text-to-speech engine for VoiceEngine that pauses the wakeup detector while speech plays and
 * resumes it when playback stops or finishes. The null checks cover the times when no detector
 * exists, before onAppShow and after onAppHide.
 */
package com.prirevan.gooddriver.voice.engine;

import android.content.Context;

import com.prirevan.gooddriver.speech.synthesis.SimpleTtsEngine;

class VoiceEngineAdapter extends SimpleTtsEngine {
    final VoiceEngine owner;

    VoiceEngineAdapter(VoiceEngine param, Context context) {
        super(context);
        this.owner = param;
    }

    @Override
    protected void onStopped() {
        if (this.owner.wakeupDetector != null) {
            this.owner.wakeupDetector.resume();
        }
    }

    @Override
    protected void onStarted() {
        if (this.owner.wakeupDetector != null) {
            this.owner.wakeupDetector.pause();
        }
    }

    @Override
    protected void onFinished() {
        if (this.owner.wakeupDetector != null) {
            this.owner.wakeupDetector.resume();
        }
    }
}
