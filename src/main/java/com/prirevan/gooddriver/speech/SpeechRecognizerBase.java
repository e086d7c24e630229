/*
 * Wraps an Android SpeechRecognizer bound to the Baidu VoiceRecognitionService, configured by one
 * reusable intent. It tracks a state cycle of IDLE, LISTENING, THINKING and back to IDLE.
 * startRecognition runs only from IDLE, stopRecognition only from LISTENING, and cancelRecognition
 * from any non-idle state; RecognitionCallback moves the state on platform events and calls the
 * abstract hooks. lockRecognition sets a flag bit that blocks starts and stops current listening;
 * unlockRecognition clears it and tries to start again. Subclasses supply the hooks and decide
 * which partial text ends listening.
 */
package com.prirevan.gooddriver.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.baidu.speech.VoiceRecognitionService;
import com.prirevan.gooddriver.util.StoragePaths;

public abstract class SpeechRecognizerBase {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LISTENING = 1;
    public static final int STATE_THINKING = 2;
    protected static final int ERROR_RECOGNIZER_UNAVAILABLE = 0;
    protected static final int ERROR_RECOGNIZER_NO_SPEECH = 1;
    protected static final int ERROR_RECOGNIZER_NETWORK = 2;
    protected static final int ERROR_RECOGNIZER_AUTHFAILED = 3;
    private static final int FLAG_RECOGNIZER = 1;
    private final Intent recognizerIntent;
    private SpeechRecognizer speechRecognizer;
    /**
     * Package-private so RecognitionCallback can change it. It holds one of the STATE_ constants.
     */
    int state = STATE_IDLE;
    /**
     * A bit set of lock flags. Any nonzero value makes startRecognition return false.
     */
    private int flags = 0;

    public SpeechRecognizerBase(Context context) {
        // The recognizer is bound to the named service component, and its listener is attached
        // before any start can happen.
        this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context, new ComponentName(context, VoiceRecognitionService.class));
        this.speechRecognizer.setRecognitionListener(new RecognitionCallback(this));
        this.recognizerIntent = new Intent();
        this.recognizerIntent.putExtra("asr-base-file-path", "asset:///baidu/s_1");
        this.recognizerIntent.putExtra("license-file-path", "asset:///baidu/temp_license_2017-03-30.txt");
        this.recognizerIntent.putExtra("lm-res-file-path", "asset:///baidu/s_2_Navi");
        this.recognizerIntent.putExtra("language", "cmn-Hans-CN");
        this.recognizerIntent.putExtra("grammar", "assets:///baidu/baidu_speech_grammar.bsg");
        // The file name is appended with no separator added here.
        this.recognizerIntent.putExtra("outfile", StoragePaths.getNestedTempDirPath(context) + "outfile.pcm");
        this.recognizerIntent.putExtra("sample", 16000);
        this.recognizerIntent.putExtra("prop", 100021);
        this.recognizerIntent.putExtra("vad", "search");
        this.recognizerIntent.putExtra("nlu", "enable");
        // Unavailability is only logged. Construction continues, and later start calls still go to
        // the recognizer.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            logError("SpeechRecognizer.isRecognitionAvailable false");
        }
    }

    private void setFlag(int flag) {
        flags |= flag;
    }

    private void clearFlag(int flag) {
        flags &= ~flag;
    }

    private boolean hasFlag(int flag) {
        // The masked compare is true only when every bit of flag is set.
        return (flags & flag) == flag;
    }

    /**
     * Locking twice throws instead of nesting, so lock and unlock calls must pair one-to-one.
     */
    private synchronized void lockFlag(int flag) {
        if (hasFlag(flag))
            throw new RuntimeException("lock flag:" + flag);
        setFlag(flag);
        // The stop moves a listening session to THINKING, so it can still deliver a result or an
        // error.
        stopRecognition();
    }

    private synchronized void unlockFlag(int flag) {
        if (!hasFlag(flag))
            throw new RuntimeException("unlock flag:" + flag);
        clearFlag(flag);
        // The restart can still return false if another flag bit is set or the previous session
        // has not yet returned to IDLE.
        startRecognition();
    }

    static void logError(String message) {
        Log.e("BaiduSpeechRecognition", message);
    }

    static void logDebug(String message) {
        Log.d("BaiduSpeechRecognition", message);
    }

    private synchronized boolean isLocked() {
        return flags != 0;
    }

    protected abstract void onError(int errorType);

    public final boolean cancelRecognition() {
        // Cancelling when idle or destroyed does nothing and returns false.
        if (speechRecognizer != null && state != STATE_IDLE) {
            state = STATE_IDLE;
            speechRecognizer.cancel();
            logDebug("cancel");
            return true;
        }
        return false;
    }

    public final void destroyRecognizer() {
        if (speechRecognizer != null) {
            // Once the field is null, every later start, stop or cancel returns false.
            speechRecognizer.destroy();
            speechRecognizer = null;
            state = STATE_IDLE;
            logDebug("destroy");
        }
    }

    public final void lockRecognition() {
        lockFlag(FLAG_RECOGNIZER);
    }

    protected abstract boolean isStopResult(String result);

    public final void unlockRecognition() {
        unlockFlag(FLAG_RECOGNIZER);
    }

    protected abstract void onFinalResult(String result);

    protected abstract void onReady();

    protected abstract void onPartialResult(String result);

    protected abstract void onStart();

    public boolean startRecognition() {
        if (isLocked())
            return false;
        if (speechRecognizer != null && state == STATE_IDLE) {
            // onStart runs before the listen request is issued.
            onStart();
            speechRecognizer.startListening(recognizerIntent);
            state = STATE_LISTENING;
            logDebug("start");
            return true;
        }
        return false;
    }

    public boolean stopRecognition() {
        if (speechRecognizer != null && state == STATE_LISTENING) {
            // The state stays THINKING until onResults or onError resets it to IDLE, and new
            // starts are refused until then.
            state = STATE_THINKING;
            speechRecognizer.stopListening();
            logDebug("stop");
            return true;
        }
        return false;
    }
}
