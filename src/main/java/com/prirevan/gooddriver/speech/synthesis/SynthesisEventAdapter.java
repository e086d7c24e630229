/*
 * Routes TtsPlayer callbacks to the SynthesisSpeaker given at construction. An error becomes
 * onCancel, playback start becomes onStart, and finish becomes onStop.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.tts.TtsPlayer;

class SynthesisEventAdapter extends TtsPlayer {
    final SynthesisSpeaker speaker;

    SynthesisEventAdapter(SynthesisSpeaker peer, Context context) {
        super(context);

        speaker = peer;
    }

    @Override
    protected void onError() {
        speaker.onCancel();
    }

    @Override
    protected void onStart() {
        speaker.onStart();
    }

    @Override
    protected void onFinish() {
        speaker.onStop();
    }
}
