/*
 * Passes recognizer progress events to the engine's current ResultHandler, turning raw result text
 * into a RecognitionResult first. The handler is looked up on each event, so events that arrive
 * after it is cleared are dropped. Null result text is the exception: it still asks the engine to
 * stop recognition.
 */
package com.prirevan.gooddriver.voice.engine;

import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer;
import com.prirevan.gooddriver.speech.recognizer.result.NoSpeechResult;
import com.prirevan.gooddriver.speech.recognizer.result.RecognitionResult;
import com.prirevan.gooddriver.speech.recognizer.result.UnderstandFailResult;

class RecognizerResultForwarder implements VoiceRecognizer.ProgressListener {
    final VoiceEngine owner;
    /**
     * Counts no-speech results in a row. A new forwarder is made with each new recognizer, so the
     * count starts at zero for each speech view.
     */
    private int repeatCount;

    RecognizerResultForwarder(VoiceEngine voiceCommon) {
        this.owner = voiceCommon;
        this.repeatCount = 0;
    }

    @Override
    public void onReady() {
        if (this.owner.resultHandler != null) {
            this.owner.resultHandler.handleStart();
        }
    }

    @Override
    public void onResult(String content) {
        if (content != null) {
            RecognitionResult result = RecognitionResult.parse(content);
            if (result == null) {
                // Text that parse cannot handle becomes an understand-fail result, which also
                // resets the silence count.
                result = new UnderstandFailResult(content);
            }
            if (result instanceof NoSpeechResult) {
                // Three silent results in a row get silence counts 1, 2 and 3. Any other result
                // sets the count back to 0, so the next silence is 1 again.
                int i = this.repeatCount + 1;
                this.repeatCount = i;
                ((NoSpeechResult) result).setSilenceCount(i);
            } else {
                this.repeatCount = 0;
            }
            if (this.owner.resultHandler != null) {
                this.owner.resultHandler.handleResult(result);
            }
            return;
        }
        // Null content listens again and reaches no handler.
        this.owner.stopRecognition();
    }

    @Override
    public void onStart() {
        if (this.owner.resultHandler != null) {
            this.owner.resultHandler.handleBeforeStart();
        }
    }

    @Override
    public void onUpdate(String content) {
        if (this.owner.resultHandler != null) {
            this.owner.resultHandler.handleUpdate(content);
        }
    }
}
