/*
 * Last link of the speech chain. It converts SimpleSpeaker's cancel, start and stop hooks into the
 * EngineCallbacks calls onStop2, onStart2 and onFinish.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.sound.engine.PlayEngine;

class SpeakerEventAdapter extends SimpleSpeaker {
    final SimpleTtsEngine engine;
    /**
     * Supplied by SimpleTtsEngine; must be non-null, since each hook calls it without a check.
     */
    final PlayEngine.EngineCallbacks listener;

    SpeakerEventAdapter(SimpleTtsEngine peer, Context context, PlayEngine.EngineCallbacks callbacks) {
        super(context);

        engine = peer;
        listener = callbacks;
    }

    @Override
    protected void onCancel() {
        listener.onStop2();
    }

    @Override
    protected void onStart() {
        listener.onStart2();
    }

    @Override
    protected void onStop() {
        listener.onFinish();
    }
}
