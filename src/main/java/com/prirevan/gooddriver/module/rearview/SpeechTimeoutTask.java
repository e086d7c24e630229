/*
 * Runs when the estimated speaking time elapses. It clears timeoutTask first, so a later cancel()
 * posts nothing, then reports the finish.
 */
package com.prirevan.gooddriver.module.rearview;

final class SpeechTimeoutTask implements Runnable {
    final TtsEngine.SpeechEngine engine;

    SpeechTimeoutTask(TtsEngine.SpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.timeoutTask = null;
        engine.notifySpeechFinish();
    }
}
