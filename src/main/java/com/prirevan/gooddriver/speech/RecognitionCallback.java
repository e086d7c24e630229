/*
 * Bridges Android's RecognitionListener callbacks to a SpeechRecognizerBase. It moves the
 * recognizer's shared state field, maps platform error codes onto the base's four error types, and
 * forwards the top text hypothesis as partial and final results. Each partial result restarts an
 * 800 ms timer that stops listening once the text stops changing. A partial result that the
 * recognizer treats as a stop phrase stops listening at once.
 */
package com.prirevan.gooddriver.speech;

import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.List;

class RecognitionCallback implements RecognitionListener {

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates this callback, and the stop timer runs on that thread.
     */
    private final Handler handler;

    final SpeechRecognizerBase recognizer;

    /**
     * The pending StopListeningTask, or null when no timer is armed. StopListeningTask nulls this
     * field itself when it fires, so the next partial result builds a new task.
     */
    Runnable retryTask;

    RecognitionCallback(SpeechRecognizerBase recognizer) {
        this.recognizer = recognizer;
        this.handler = new Handler();
        this.retryTask = null;
    }

    // Stops listening once no new partial result has arrived for 800 ms.
    private void scheduleRetry() {
        // The timer is armed only while listening, so partial results that arrive after
        // onEndOfSpeech set THINKING do not restart it.
        if (recognizer.state == SpeechRecognizerBase.STATE_LISTENING) {
            if (retryTask == null) {
                retryTask = new StopListeningTask(this);
            } else {
                // Removing the task and posting it again pushes the deadline back. With partials
                // at 0 ms and 500 ms, the stop fires at 1300 ms.
                handler.removeCallbacks(retryTask);
            }
            handler.postDelayed(retryTask, 800);
        }
    }

    private void cancelRetry() {
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            // Nulling the field makes the next scheduleRetry build a fresh task.
            retryTask = null;
        }
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        // The guard leaves THINKING or IDLE untouched, for example after stopRecognition or
        // cancelRecognition has already moved the state.
        if (recognizer.state == SpeechRecognizerBase.STATE_LISTENING) {
            recognizer.state = SpeechRecognizerBase.STATE_THINKING;
        }
        // Speech has ended, so the silence timer would only issue a redundant stop.
        cancelRetry();
    }

    @Override
    public void onError(int error) {
        SpeechRecognizerBase.logError("onError " + error);
        // The state is reset before notifying, so recognizer.onError can start again, since
        // startRecognition requires STATE_IDLE.
        recognizer.state = SpeechRecognizerBase.STATE_IDLE;
        // Network and timeout codes are grouped. Any code not listed falls through to
        // ERROR_RECOGNIZER_UNAVAILABLE.
        switch (error) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_NETWORK:
                recognizer.onError(SpeechRecognizerBase.ERROR_RECOGNIZER_NETWORK);
                return;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
            case SpeechRecognizer.ERROR_NO_MATCH:
                recognizer.onError(SpeechRecognizerBase.ERROR_RECOGNIZER_NO_SPEECH);
                return;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                recognizer.onError(SpeechRecognizerBase.ERROR_RECOGNIZER_AUTHFAILED);
                return;
            default:
                recognizer.onError(SpeechRecognizerBase.ERROR_RECOGNIZER_UNAVAILABLE);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onPartialResults(Bundle results) {
        // This runs before the list is checked, so even an empty partial event extends the timer.
        scheduleRetry();
        final List<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        final String result;
        // Only the first hypothesis is used. A missing or empty list produces no callback.
        if (list != null && !list.isEmpty()) {
            result = list.get(0);
        } else {
            result = null;
        }
        if (result != null) {
            SpeechRecognizerBase.logDebug("onUpdate:" + result);
            recognizer.onPartialResult(result);
            // The stop-phrase check comes after forwarding, so the subclass sees the text that
            // triggered the stop.
            if (recognizer.isStopResult(result)) {
                SpeechRecognizerBase.logDebug(recognizer.stopRecognition()
                        ? "stop succeed while listening:" + result
                        : "stop failed while listening:" + result);
                // After a stop the timer is cancelled, so it does not fire a second stop.
                cancelRetry();
            }
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        recognizer.onReady();
    }

    @Override
    public void onResults(Bundle results) {
        // IDLE is set first, so onFinalResult may start a new session.
        recognizer.state = SpeechRecognizerBase.STATE_IDLE;
        try {
            final List<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            final String result = list == null || list.isEmpty() ? null : list.get(0);
            if (result == null) {
                // A missing result takes the catch path. Exceptions thrown by onPartialResult or
                // onFinalResult are also reported as ERROR_RECOGNIZER_UNAVAILABLE.
                throw new NullPointerException("result is null");
            }
            // The final text is sent as a partial first, then as final.
            recognizer.onPartialResult(result);
            recognizer.onFinalResult(result);
        } catch (Exception e) {
            recognizer.onError(SpeechRecognizerBase.ERROR_RECOGNIZER_UNAVAILABLE);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }
}
