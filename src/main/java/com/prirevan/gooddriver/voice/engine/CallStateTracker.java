/*
 * Call-state callback for VoiceEngine. When a call becomes active it stops wakeup detection and
 * recognition and pauses playback. Once the call ends it restarts both and resumes playback. Every
 * status is then passed on to the engine's phone listener.
 */
package com.prirevan.gooddriver.voice.engine;

import com.prirevan.gooddriver.module.phone.call.CallStateMonitor;

class CallStateTracker implements CallStateMonitor.CallStateCallback {
    final VoiceEngine owner;
    /**
     * Set on an active call, so the restart branch runs only on the first non-active status that
     * follows one. Idle statuses with no call before them do nothing.
     */
    private boolean inCall = false;

    CallStateTracker(VoiceEngine voiceCommon) {
        this.owner = voiceCommon;
    }

    @Override
    public void onCallStateChangedPhoneNum(String phoneNum) {
    }

    @Override
    public void onCallStateChanged(int status) {
        if (CallStateMonitor.isCallActive(status)) {
            this.inCall = true;
            if (this.owner.wakeupDetector != null) {
                this.owner.wakeupDetector.stop();
            }
            if (this.owner.recognizer != null) {
                this.owner.recognizer.stop();
            }
            this.owner.engine.pause();
        } else if (this.inCall) {
            this.inCall = false;
            if (this.owner.wakeupDetector != null) {
                this.owner.wakeupDetector.restart();
            }
            if (this.owner.recognizer != null) {
                this.owner.recognizer.restart();
            }
            this.owner.engine.resume();
        }
        if (this.owner.phoneListener != null) {
            this.owner.phoneListener.onCallStateChanged(status);
        }
    }
}
