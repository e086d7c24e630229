/*
 * Passes wakeup detector start, stop and wakeup events to the listener currently set on
 * VoiceEngine. The field is read on every event, so a listener set later still receives events.
 * While the field is null, as after onAppHide, events are dropped.
 */
package com.prirevan.gooddriver.voice.engine;

import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer2;

class WakeupForwarder implements VoiceRecognizer2.WakeupListener {
    final VoiceEngine owner;

    WakeupForwarder(VoiceEngine voiceCommon) {
        this.owner = voiceCommon;
    }

    @Override
    public void onStart(VoiceRecognizer2 r2) {
        if (this.owner.wakeupListener != null) {
            this.owner.wakeupListener.onStart(r2);
        }
    }

    @Override
    public void onStop(VoiceRecognizer2 r2) {
        if (this.owner.wakeupListener != null) {
            this.owner.wakeupListener.onStop(r2);
        }
    }

    @Override
    public void onWakeup(VoiceRecognizer2 r2, String type) {
        if (this.owner.wakeupListener != null) {
            this.owner.wakeupListener.onWakeup(r2, type);
        }
    }
}
