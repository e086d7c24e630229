/*
 * AudioOutput that owns a TtsPlayer subclass created with a back-reference to itself. It forwards
 * speak, status and shutdown requests to the player and receives the player's events through the
 * re-declared hooks. The player is created once and never replaced or cleared.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.sound.engine.AudioOutput;
import com.prirevan.gooddriver.tts.TtsPlayer;

class SynthesisSpeaker extends AudioOutput {
    private TtsPlayer adapter;

    SynthesisSpeaker(Context context) {
        adapter = new SynthesisEventAdapter(this, context);
    }

    @Override
    public int speak(String content) {
        return adapter.speak(content);
    }

    @Override
    public boolean isSpeaking() {
        return adapter.isSpeaking();
    }

    @Override
    public void release() {
        adapter.shutdown();
    }

    @Override
    public boolean isInitialized() {
        return adapter.stop();
    }

    // Re-declared so the event adapters of this package can call them.
    @Override
    protected void onCancel() {
        super.onCancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
