/*
 * AudioOutput backed by a TtsEngine that it creates with a RearviewEventAdapter pointing back at
 * itself, so engine events return through onCancel, onStart and onStop. After release the adapter
 * is null, and every method gives the idle answer: speak returns 0 and both boolean queries return
 * false.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.module.rearview.TtsEngine;
import com.prirevan.gooddriver.module.rearview.TtsEngine;
import com.prirevan.gooddriver.sound.engine.AudioOutput;

class RearviewSpeaker extends AudioOutput {
    private TtsEngine adapter;

    RearviewSpeaker(Context context) {
        adapter = new RearviewEventAdapter(this, context);
    }

    @Override
    public int speak(String content) {
        return adapter != null ? adapter.startSpeaking(content) : 0;
    }

    @Override
    public boolean isSpeaking() {
        return adapter != null && adapter.isSpeaking();
    }

    @Override
    public void release() {
        // Clearing the field makes a second release do nothing and keeps later calls away from the
        // released engine.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public boolean isInitialized() {
        return adapter != null && adapter.stopSpeaking();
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
