/*
 * Turns recognizer-engine callbacks from SpeechRecognizerBase into calls on the ProgressListener
 * of the owning SpeechRecognizer2. It reads owner.listener at each event, so a listener set or
 * cleared later takes effect at once. Error codes become bracketed Chinese messages sent through
 * the same onResult path as final results.
 */
package com.prirevan.gooddriver.speech.recognition;

import android.content.Context;

import com.prirevan.gooddriver.speech.SpeechRecognizerBase;

class RecognizerEventAdapter extends SpeechRecognizerBase {
    final SpeechRecognizer2 owner;

    RecognizerEventAdapter(SpeechRecognizer2 caller, Context context) {
        super(context);

        owner = caller;
    }

    /**
     * Drops the result when no listener is set, so results arriving before setListener are lost.
     */
    private void dispatchResult(String output) {
        if (owner.listener != null) {
            owner.listener.onResult(output);
        }
    }

    @Override
    protected void onError(int code) {
        String output;
        // Codes 1, 2 and 3 map to no-speech, network-error and no-permission messages. Any other
        // code, for example 0 or 7, gets the unknown-error text.
        switch (code) {
            case 1:
                output = "【没有语音】";
                break;
            case 2:
                output = "【网络异常】";
                break;
            case 3:
                output = "【没有权限】";
                break;
            default:
                output = "【未知异常】";
                break;
        }

        dispatchResult(output);
    }

    @Override
    protected boolean isStopResult(String input) {
        return SpeechRecognizer2.isValidCommand(input);
    }

    @Override
    protected void onFinalResult(String output) {
        dispatchResult(output);
    }

    @Override
    protected void onReady() {
        if (owner.listener != null) {
            owner.listener.onReady();
        }
    }

    @Override
    protected void onPartialResult(String output) {
        if (owner.listener != null) {
            owner.listener.onUpdate(output);
        }
    }

    @Override
    protected void onStart() {
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }
}
