/*
 * Posted on the main-thread handler to report a cancelled utterance through notifyCancel().
 */
package com.prirevan.gooddriver.module.rearview;

final class SpeechCancelTask implements Runnable {
    final TtsEngine.SpeechEngine engine;

    SpeechCancelTask(TtsEngine.SpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.notifyCancel();
    }
}
