/*
 * PlayEngine whose sink is a SpeakerEventAdapter given EngineCallbacks bound to this engine, so
 * speaker events report back into it.
 */
package com.prirevan.gooddriver.speech.synthesis;

import android.content.Context;

import com.prirevan.gooddriver.sound.engine.PlayEngine;

public class SimpleTtsEngine extends PlayEngine {
    public SimpleTtsEngine(Context context) {
        super(context);

        PlayEngine.EngineCallbacks callbacks = new PlayEngine.EngineCallbacks(this);
        setSink(new SpeakerEventAdapter(this, context, callbacks));
    }
}
