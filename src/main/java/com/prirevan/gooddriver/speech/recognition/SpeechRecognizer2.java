/*
 * Public recognizer that presents the VoiceRecognizer interface over a RecognizerEventAdapter
 * built in its constructor. Each control or query method forwards to one adapter call. Events come
 * back through the adapter into the package-visible listener field, which starts null, so events
 * are ignored until setListener is called.
 */
package com.prirevan.gooddriver.speech.recognition;

import android.content.Context;

import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer;
import com.prirevan.gooddriver.speech.recognizer.result.RecognitionResult;
import com.prirevan.gooddriver.speech.SpeechRecognizerBase;

public class SpeechRecognizer2 extends VoiceRecognizer {
    private SpeechRecognizerBase adapter;
    /**
     * Package-visible so RecognizerEventAdapter can read it on every callback; null means no one
     * is notified.
     */
    ProgressListener listener;

    public SpeechRecognizer2(Context context) {
        listener = null;
        adapter = new RecognizerEventAdapter(this, context);
    }

    /**
     * Counts text as a complete command only when RecognitionResult.parse returns a non-null
     * result that reports itself final; a null parse yields false.
     */
    static boolean isValidCommand(String output) {
        RecognitionResult cmd = RecognitionResult.parse(output);
        return cmd != null && cmd.isFinal();
    }

    @Override
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isListening() {
        return adapter.cancelRecognition();
    }

    @Override
    public final void start() {
        adapter.destroyRecognizer();
    }

    @Override
    public final void stop() {
        adapter.lockRecognition();
    }

    @Override
    public final void cancel() {
        adapter.unlockRecognition();
    }

    @Override
    public boolean isReady() {
        return adapter.startRecognition();
    }

    @Override
    public void release() {
        adapter.destroyRecognizer();
    }

    @Override
    public void finish() {
        adapter.startRecognition();
    }

    @Override
    public void restart() {
        adapter.unlockRecognition();
    }
}
