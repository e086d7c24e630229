package com.prirevan.gooddriver.speech.recognizer;

/**
 * A wake-word detector: it listens in the background while enabled and reports the wake word to
 * its listener. Speech output pauses it and resumes it afterwards.
 */
public abstract class VoiceRecognizer2 {

    public interface WakeupListener {
        void onStart(VoiceRecognizer2 recognizer);

        void onStop(VoiceRecognizer2 recognizer);

        /**
         * @param word the wake word that was heard
         */
        void onWakeup(VoiceRecognizer2 recognizer, String word);
    }

    public abstract void start();

    public abstract void setListener(WakeupListener listener);

    public abstract void stop();

    /** Stops listening for a while, e.g. during speech output. */
    public abstract void pause();

    public abstract void resume();

    public abstract void enable();

    public abstract void disable();

    /** Frees the engine for good. */
    public abstract void destroy();

    public abstract boolean isActive();

    /**
     * Stops the detector and frees it.
     */
    public void release() {
        stop();
        destroy();
    }

    /**
     * Starts listening again, e.g. after a phone call.
     */
    public void restart() {
        stop();
        start();
    }
}
