/*
 * Posted at the start of each utterance. It calls notifyStartWorking(), which moves TtsEngine into
 * the playing state.
 */
package com.prirevan.gooddriver.module.rearview;

final class SpeechFinishTask implements Runnable {
    final TtsEngine.SpeechEngine engine;

    SpeechFinishTask(TtsEngine.SpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.notifyStartWorking();
    }
}
