package com.prirevan.gooddriver.speech;

import android.content.Context;
import android.os.SystemClock;

/**
 * The driving voice assistant: listens continuously and turns what was said into a command code
 * for {@link SpeechListener#onSpeech(int)}:
 * 0 greeting, -1 goodbye, 100 / 101 camera alerts on / off, 1 mileage, 2 current fuel use,
 * 3 time of day, 4 trip cost, 5 trip duration, 6 speed, 7 coolant temperature.
 * After each result, silence or network error it listens again until {@link #stop()}.
 */
public class SpeechRecognizer extends SpeechRecognizerBase {

    public interface SpeechListener {
        /**
         * @param what the command code
         */
        void onSpeech(int what);

        /**
         * @param second seconds without a recognised command since listening started
         */
        void onSpeechTimeout(long second);
    }

    /** Keywords and the command code each one gives; the first match wins. */
    private static final String[][] KEYWORDS = {
            {"再见", "-1"}, {"拜拜", "-1"},
            {"关闭电子眼", "101"}, {"关掉电子眼", "101"},
            {"打开电子眼", "100"}, {"开启电子眼", "100"},
            {"你好", "0"},
            {"里程", "1"}, {"公里", "1"},
            {"油耗", "2"},
            {"几点", "3"}, {"时间", "3"},
            {"花费", "4"}, {"费用", "4"}, {"多少钱", "4"},
            {"时长", "5"}, {"多久", "5"},
            {"车速", "6"}, {"速度", "6"},
            {"水温", "7"}, {"温度", "7"},
    };

    private SpeechListener listener = null;
    private volatile boolean running = false;
    private long lastCommandTime = 0;

    public SpeechRecognizer(Context context) {
        super(context);
    }

    public void setSpeechListener(SpeechListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        lastCommandTime = SystemClock.elapsedRealtime();
        startRecognition();
    }

    public void stop() {
        running = false;
        cancelRecognition();
        destroyRecognizer();
    }

    /**
     * @return the command code of the text, or null when it holds no known keyword
     */
    static Integer toCommand(String text) {
        if (text == null) return null;
        for (String[] keyword : KEYWORDS) {
            if (text.contains(keyword[0])) return Integer.valueOf(keyword[1]);
        }
        return null;
    }

    @Override
    protected void onError(int errorType) {
        SpeechListener l = listener;
        if (l != null && errorType == ERROR_RECOGNIZER_NO_SPEECH) {
            l.onSpeechTimeout((SystemClock.elapsedRealtime() - lastCommandTime) / 1000);
        }
        // An unavailable or unauthorised service would fail again at once, so only silence and
        // network trouble lead to another try.
        if (running && (errorType == ERROR_RECOGNIZER_NO_SPEECH || errorType == ERROR_RECOGNIZER_NETWORK)) {
            startRecognition();
        }
    }

    @Override
    protected boolean isStopResult(String result) {
        return toCommand(result) != null;
    }

    @Override
    protected void onFinalResult(String result) {
        Integer command = toCommand(result);
        SpeechListener l = listener;
        if (command != null) {
            lastCommandTime = SystemClock.elapsedRealtime();
            if (l != null) l.onSpeech(command);
        }
        if (running) startRecognition();
    }

    @Override
    protected void onReady() {
    }

    @Override
    protected void onPartialResult(String result) {
    }

    @Override
    protected void onStart() {
    }
}
