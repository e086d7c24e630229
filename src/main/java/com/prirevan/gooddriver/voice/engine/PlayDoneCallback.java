/*
 * Holds back delivery of a recognition result until its spoken reply ends, whether playback stops
 * or is cancelled. The listener is read from the engine at that moment. If the listener was
 * cleared in the meantime, as hiding the speech view does, the result is dropped.
 */
package com.prirevan.gooddriver.voice.engine;

import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.speech.recognizer.result.RecognitionResult;

class PlayDoneCallback implements PlayTask.PlayListener {
    final VoiceEngine.ResultHandler owner;
    final RecognitionResult result;

    PlayDoneCallback(VoiceEngine.ResultHandler resultHandler, RecognitionResult recognitionResult) {
        this.owner = resultHandler;
        this.result = recognitionResult;
    }

    private void notifyResult() {
        if (this.owner.getVoiceEngine().recognizerListener != null) {
            this.owner.getVoiceEngine().recognizerListener.onResult(this.result);
        }
    }

    @Override
    public void onPlayStart(PlayTask task) {
    }

    @Override
    public void onPlayStop(PlayTask task) {
        notifyResult();
    }

    @Override
    public void onPlayCancel(PlayTask task) {
        notifyResult();
    }
}
