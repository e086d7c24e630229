/*
 * Coordinates text-to-speech playback, a wake-word detector, a speech recognizer and call-state
 * tracking. The constructor builds the playback adapter and the call monitor, and startCallWatch
 * begins the call callbacks. onAppShow and onAppHide create and release the wakeup detector, while
 * onSpeechViewShow and onSpeechViewHide create and release the recognizer along with its
 * ResultHandler. The package-private fields are shared state read by the forwarder and callback
 * classes. Those classes null-check the detector and recognizer because each exists only between
 * its show and hide calls. After destroy, every public method except the three listener setters
 * does nothing.
 */
package com.prirevan.gooddriver.voice.engine;

import android.content.Context;

import com.prirevan.gooddriver.speech.recognition.SpeechRecognizer2;
import com.prirevan.gooddriver.speech.recognition.WakeupDetector;
import com.prirevan.gooddriver.module.phone.call.CallStateMonitor;
import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer;
import com.prirevan.gooddriver.speech.recognizer.VoiceRecognizer2;
import com.prirevan.gooddriver.speech.recognizer.result.OrdinalResult;
import com.prirevan.gooddriver.speech.recognizer.result.PlaceSearchResult;
import com.prirevan.gooddriver.speech.recognizer.result.RecognitionResult;
import com.prirevan.gooddriver.tool.LogHelper;

public class VoiceEngine {
    private boolean destroyed;
    PlayEngine engine;
    VoiceRecognizer2 wakeupDetector;
    VoiceRecognizer recognizer;
    ResultHandler resultHandler;
    VoiceRecognizer.RecognizerListener recognizerListener = null;
    VoiceRecognizer2.WakeupListener wakeupListener;
    CallStateMonitor.CallStateCallback phoneListener;
    private CallStateMonitor phoneMonitor;
    private Context context;

    /**
     * Carries context between recognition turns. lastResult is what the next result gets chained
     * onto, and skipNext drops exactly one later result.
     */
    class ResultHandler {
        private RecognitionResult lastResult;
        private boolean skipNext = false;

        private ResultHandler() {
        }

        // the engine this handler belongs to
        VoiceEngine getVoiceEngine() {
            return VoiceEngine.this;
        }

        /**
         * onBeforeResult fires first. If the result yields speech, the final onResult waits until
         * that speech stops or is cancelled; otherwise it fires at once.
         */
        private void dispatchResult(RecognitionResult result) {
            if (VoiceEngine.this.recognizerListener != null) {
                VoiceEngine.this.recognizerListener.onBeforeResult(result);
            }
            PlayTask task = result.toSpeech();
            if (task != null) {
                task.setListener(new PlayDoneCallback(this, result));
                VoiceEngine.this.enqueue(task);
            } else if (VoiceEngine.this.recognizerListener != null) {
                VoiceEngine.this.recognizerListener.onResult(result);
            }
        }

        public void handleStart() {
            if (VoiceEngine.this.recognizerListener != null) {
                VoiceEngine.this.recognizerListener.onStart();
            }
        }

        public void handleResult(RecognitionResult result) {
            if (this.skipNext) {
                this.skipNext = false;
                return;
            }
            // Each result is chained onto the kept one, and its status then decides what is kept.
            // Status 3 keeps the chained result for the next turn. Statuses 0 and 1 leave the kept
            // result unchanged, except that a not-found place search with status 0 drops it. Any
            // other status drops it.
            RecognitionResult curResult = result.chain(this.lastResult);
            switch (curResult.getStatus()) {
                case 0:
                    if ((curResult instanceof PlaceSearchResult) && ((PlaceSearchResult) curResult).isNotFound()) {
                        this.lastResult = null;
                    }
                    break;
                case 1:
                    break;
                case 3:
                    this.lastResult = curResult;
                    break;
                default:
                    this.lastResult = null;
                    break;
            }
            dispatchResult(curResult);
        }

        public void handleUpdate(String content) {
            if (VoiceEngine.this.recognizerListener != null) {
                VoiceEngine.this.recognizerListener.onUpdate(content);
            }
        }

        public void handleBeforeStart() {
            if (VoiceEngine.this.recognizerListener != null) {
                VoiceEngine.this.recognizerListener.onBeforeStart();
            }
        }

    }

    public VoiceEngine(Context context) {
        this.context = context;
        this.engine = new VoiceEngineAdapter(this, context);
        this.phoneMonitor = new CallStateMonitor(context);
        this.phoneMonitor.setCallback(new CallStateTracker(this));
        this.destroyed = false;
    }

    private static void logEvent(String message) {
        LogHelper.d("VoiceEngine", message);
    }

    private boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * The flag makes a second call do nothing. The listener and handler are cleared only when a
     * recognizer exists, as in onSpeechViewHide.
     */
    public final void destroy() {
        if (!isDestroyed()) {
            this.destroyed = true;
            logEvent("destroy");
            this.engine.release();
            if (this.wakeupDetector != null) {
                this.wakeupDetector.release();
                this.wakeupDetector = null;
            }
            if (this.recognizer != null) {
                this.recognizerListener = null;
                this.resultHandler = null;
                this.recognizer.release();
                this.recognizer = null;
            }
            this.phoneMonitor.stopListening();
        }
    }

    public final void enqueue(PlayTask params) {
        if (!isDestroyed()) {
            this.engine.enqueue(params);
        }
    }

    public void setRecognizerListener(VoiceRecognizer.RecognizerListener l) {
        this.recognizerListener = l;
    }

    public final void feedResult(RecognitionResult result) {
        if (!isDestroyed() && this.resultHandler != null) {
            // an ordinal result fed while the recognizer is listening makes the next recognized result be skipped
            boolean skip = (result instanceof OrdinalResult) && this.recognizer != null && this.recognizer.isListening();
            // skip is computed before handling and set after it, so the fed result itself still
            // gets handled. If a skip was already pending, the fed result consumes it and is
            // dropped, and the flag is then set again.
            this.resultHandler.handleResult(result);
            if (skip) {
                this.resultHandler.skipNext = true;
            }
        }
    }

    public void setWakeupListener(VoiceRecognizer2.WakeupListener l) {
        this.wakeupListener = l;
    }

    public void setPhoneListener(CallStateMonitor.CallStateCallback l) {
        this.phoneListener = l;
    }

    public void onAppHide() {
        if (!isDestroyed()) {
            logEvent("onAppHide");
            if (this.wakeupDetector != null) {
                // Releasing also clears wakeupListener, so a listener must be set again after the
                // next onAppShow.
                this.wakeupDetector.release();
                this.wakeupDetector = null;
                this.wakeupListener = null;
                return;
            }
            LogHelper.write("onAppHide IllegalStateException");
        }
    }

    public void onAppShow() {
        if (!isDestroyed()) {
            logEvent("onAppShow");
            // A new detector is stopped when the phone is off-hook and paused when playback has
            // started, both before start is called. This mirrors what CallStateTracker and the
            // adapter do to an existing detector. start also runs on an existing detector.
            if (this.wakeupDetector == null) {
                this.wakeupDetector = new WakeupDetector(this.context);
                if (this.phoneMonitor.isOffhook()) {
                    this.wakeupDetector.stop();
                }
                if (this.engine.isStarted()) {
                    this.wakeupDetector.pause();
                }
                this.wakeupDetector.setListener(new WakeupForwarder(this));
            } else {
                LogHelper.write("onAppShow IllegalStateException");
            }
            this.wakeupDetector.start();
        }
    }

    public void onSpeechViewHide() {
        if (!isDestroyed()) {
            logEvent("onSpeechViewHide");
            if (this.wakeupDetector != null) {
                this.wakeupDetector.enable();
            }
            if (this.recognizer != null) {
                // The listener and handler are cleared before release, so later forwarder
                // callbacks find null and do nothing. Focus is unlocked even when no recognizer
                // existed.
                this.recognizerListener = null;
                this.resultHandler = null;
                this.recognizer.release();
                this.recognizer = null;
            } else {
                LogHelper.write("onSpeechViewHide IllegalStateException");
            }
            this.engine.unlockFocus();
        }
    }

    public void onSpeechViewShow() {
        if (!isDestroyed()) {
            logEvent("onSpeechViewShow");
            // Focus is locked first and the wakeup detector is disabled while the speech view is
            // up; onSpeechViewHide undoes both.
            this.engine.lockFocus();
            if (this.wakeupDetector != null) {
                this.wakeupDetector.disable();
            }
            if (this.recognizer == null) {
                // The handler is created before the recognizer and its forwarder, so the first
                // forwarded event finds it. If a recognizer already exists, nothing is replaced
                // and the old lastResult stays.
                this.resultHandler = new ResultHandler();
                this.recognizer = new SpeechRecognizer2(this.context);
                if (this.phoneMonitor.isOffhook()) {
                    this.recognizer.stop();
                }
                this.recognizer.setListener(new RecognizerResultForwarder(this));
                return;
            }
            LogHelper.write("onSpeechViewShow IllegalStateException");
        }
    }

    public final void startCallWatch() {
        if (!isDestroyed()) {
            this.phoneMonitor.startListening();
        }
    }

    public final void stopRecognition() {
        if (!isDestroyed() && this.recognizer != null) {
            // finish listens for the next utterance and keeps the recognizer.
            this.recognizer.finish();
        }
    }

    public final void interrupt() {
        if (!isDestroyed()) {
            // Only playback is reset. Recognition and wakeup detection are left as they are.
            this.engine.reset();
        }
    }

    // Other names the driving screens use.
}
