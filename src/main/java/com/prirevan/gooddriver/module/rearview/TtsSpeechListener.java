/*
 * Forwards each SpeechEngine notification, logging it, to the owning TtsEngine, whose state
 * changes and hooks therefore run on the handler's main thread.
 */
package com.prirevan.gooddriver.module.rearview;

final class TtsSpeechListener implements TtsEngine.SpeechEngine.SpeechEngineListener {
    final TtsEngine engine;

    TtsSpeechListener(TtsEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onSpeechFinish(TtsEngine.SpeechEngine speechEngine) {
        TtsEngine.logTts("onSpeechFinish");
        engine.handleSpeechFinish();
    }

    @Override
    public void onCancel(TtsEngine.SpeechEngine speechEngine) {
        TtsEngine.logTts("onCancel");
        engine.handleCancel();
    }

    @Override
    public void onStartWorking(TtsEngine.SpeechEngine speechEngine) {
        TtsEngine.logTts("onStartWorking");
        engine.handleStartWorking();
    }
}
