package com.prirevan.gooddriver.sound.engine;

/**
 * A speech output (a text-to-speech engine) that speaks one text at a time and reports its
 * progress through the three callbacks.
 */
public abstract class AudioOutput {
    /**
     * @return the engine's result code for the request, 0 when accepted
     */
    public abstract int speak(String content);

    public abstract boolean isSpeaking();

    public abstract void release();

    /**
     * @return true when the engine is ready to speak
     */
    public abstract boolean isInitialized();

    /** The current text was cancelled. */
    protected void onCancel() {
    }

    /** Speaking started. */
    protected void onStart() {
    }

    /** Speaking finished. */
    protected void onStop() {
    }
}
