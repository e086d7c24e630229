/*
 * Public wake-word detector that implements VoiceRecognizer2 on top of a WakeupManager subclass
 * created in the constructor. Each control method forwards to a single adapter call. Wake-word,
 * enter and exit events come back through WakeupEventAdapter into the notify methods, which pass
 * this detector as the first argument and do nothing while no listener is set.
 */
package com.prirevan.gooddriver.speech.recognition;

import android.content.Context;

import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer2;
import com.prirevan.gooddriver.speech.WakeupManager;

public class WakeupDetector extends VoiceRecognizer2 {
    private WakeupManager adapter;
    /**
     * Starts null and changes only through setListener; each notify method checks it before
     * calling.
     */
    private VoiceRecognizer2.WakeupListener listener;

    public WakeupDetector(Context context) {
        adapter = new WakeupEventAdapter(this, context);
    }

    /**
     * Package-private, like notifyStart and notifyStop, so WakeupEventAdapter in this package can
     * call it.
     */
    void notifyWakeup(String output) {
        if (listener != null) {
            listener.onWakeup(this, output);
        }
    }

    final void notifyStart() {
        if (listener != null) {
            listener.onStart(this);
        }
    }

    final void notifyStop() {
        if (listener != null) {
            listener.onStop(this);
        }
    }

    @Override
    public final void start() {
        adapter.release();
    }

    @Override
    public void setListener(VoiceRecognizer2.WakeupListener listener) {
        this.listener = listener;
    }

    @Override
    public final void stop() {
        adapter.lockRecognizer();
    }

    @Override
    public final void pause() {
        adapter.unlockRecognizer();
    }

    @Override
    public final void resume() {
        adapter.lockWakeup();
    }

    @Override
    public final void enable() {
        adapter.unlockWakeup();
    }

    @Override
    public final void disable() {
        adapter.lockPlayer();
    }

    @Override
    public final void destroy() {
        adapter.unlockPlayer();
    }

    @Override
    public final boolean isActive() {
        return adapter.startWakeup();
    }
}
