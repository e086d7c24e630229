/*
 * Maps TtsEngine callbacks onto the RearviewSpeaker passed in. Cancellation goes to onCancel, work
 * starting to onStart, and speech finishing to onStop, which the speaker's subclasses then handle.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.module.rearview.TtsEngine;

class RearviewEventAdapter extends TtsEngine {
    final RearviewSpeaker speaker;

    RearviewEventAdapter(RearviewSpeaker peer, Context context) {
        super(context);

        speaker = peer;
    }

    @Override
    protected void onCancel() {
        speaker.onCancel();
    }

    @Override
    protected void onStartWorking() {
        speaker.onStart();
    }

    @Override
    protected void onSpeechFinish() {
        speaker.onStop();
    }
}
