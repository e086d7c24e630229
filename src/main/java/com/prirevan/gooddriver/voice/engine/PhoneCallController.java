/*
 * Links a PlayEngine to a call-state monitor so that playback is reset when a call starts.
 * Callbacks arrive only after startPhoneWatch begins listening. release stops listening first and
 * then resets the engine.
 */
package com.prirevan.gooddriver.voice.engine;

import android.content.Context;

import com.prirevan.gooddriver.module.phone.call.CallStateMonitor;
import com.prirevan.gooddriver.sound.engine.PlayEngine;

public class PhoneCallController {
    final PlayEngine engine;
    private final CallStateMonitor phoneMonitor;

    public PhoneCallController(Context context) {
        // Playback goes through a PlayEngine; the forwarder below resets it when a call becomes
        // active.
        this.engine = new PlayEngine(context);
        this.phoneMonitor = new CallStateMonitor(context);
        this.phoneMonitor.setCallback(new CallStateForwarder(this));
    }

    public void release() {
        this.phoneMonitor.stopListening();
        this.engine.reset();
    }

    public PlayEngine getEngine() {
        return this.engine;
    }

    public void startPhoneWatch() {
        this.phoneMonitor.startListening();
    }
}
