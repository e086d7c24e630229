/*
 * Speaks text on a rearview mirror by normalising it and sending it as a broadcast, then tracks
 * playback with tasks posted on a main-thread handler. startSpeaking moves the engine from idle to
 * requested. SpeechEngine then posts a start task and a timeout task sized to the text length.
 * These reach TtsEngine through TtsSpeechListener, which switches the state to playing and back to
 * idle and runs the overridable onStartWorking, onSpeechFinish and onCancel hooks. stopSpeaking
 * and release remove a pending timeout, and a cancel notification is posted in its place.
 */
package com.prirevan.gooddriver.module.rearview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prirevan.gooddriver.util.ChineseNumber;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供后视镜TTS功能<br>
 * 如果当前不是空闲状态，执行{@link #startSpeaking(String)}会抛出异常
 *
 * @see #sendSpeakBroadcast(Context, String)
 * @see #startSpeaking(String)
 */
public class TtsEngine {
    // 状态，空闲状态，等待播放状态，正在播放状态
    private static final int STATE_IDLE = 0;
    /**
     * 1 means requested (broadcast sent, start task not yet run) and 3 means playing. Any non-idle
     * value makes startSpeaking throw.
     */
    private static final int STATE_REQUEST = 1;
    private static final int STATE_START = 3;

    private int state = STATE_IDLE;

    private SpeechEngine speechEngine;

    public TtsEngine(Context context) {
        speechEngine = new SpeechEngine(context);
        speechEngine.setListener(new TtsSpeechListener(this));
    }

    /**
     * 后视镜提供的合成语音的方法
     *
     * @param context 上下文
     * @param text    需要播放的文本
     */
    public static void sendSpeakBroadcast(Context context, String text) {
        // Null or empty text sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Intent intent = new Intent("com.hebu.action.TTS_SPEAK");

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in applications that
        // are in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        intent.putExtra("com.hebu.extra.TTS_SPEAK_TEXT", text);

        context.sendBroadcast(intent);
    }

    static void logTts(String message) {
        Log.d("HebuTTS", message);
    }

    private static void logTtsDebug(String message) {
        Log.d("HebuTTS", message);
    }

    /**
     * These three are called from TtsSpeechListener on the main looper. Each sets the state before
     * calling its hook, so a hook that calls isSpeaking() sees the new state.
     */
    final void handleCancel() {
        state = STATE_IDLE;
        onCancel();
    }

    final void handleStartWorking() {
        state = STATE_START;
        onStartWorking();
    }

    final void handleSpeechFinish() {
        state = STATE_IDLE;
        onSpeechFinish();
    }

    public boolean isSpeaking() {
        return state != STATE_IDLE;
    }

    /**
     * Returns 0 when the request was handed to SpeechEngine, and -1 for null text or after
     * release(). It throws IllegalStateException when not idle, so check isSpeaking() or call
     * stopSpeaking() first. Any non-zero result puts the state back to idle.
     */
    public int startSpeaking(String text) {
        int result = -1;

        if (text == null) {
            return result;
        }

        if (state != STATE_IDLE) {
            throw new IllegalStateException("Speak State:" + state);
        }

        // Set before speakText runs, so the engine already counts as speaking; SpeechFinishTask
        // later moves it to playing.
        state = STATE_REQUEST;

        if (speechEngine != null) {
            result = this.speechEngine.speakText(text);
        }

        if (result != 0) {
            state = STATE_IDLE;

            logTtsDebug("startSpeaking result:" + result);
        }

        return result;
    }

    /**
     * Subclass hooks, empty by default. They run on the main thread after the state has changed.
     */
    protected void onCancel() {

    }

    protected void onStartWorking() {

    }

    protected void onSpeechFinish() {

    }

    /**
     * After this, speechEngine is null, so later startSpeaking calls return -1 and leave the state
     * idle.
     */
    public void release() {
        stopSpeaking();
        if (speechEngine != null) {
            speechEngine.release();
            speechEngine = null;
        }
    }

    /**
     * Sets idle at once and returns true if anything was pending. If SpeechEngine had a timeout
     * pending, its posted cancel later calls handleCancel, which sets idle again and runs
     * onCancel. When already idle, it returns false and does nothing.
     */
    public boolean stopSpeaking() {
        if (state != STATE_IDLE) {
            state = STATE_IDLE;

            if (speechEngine != null) {
                speechEngine.cancel();
            }

            return true;
        }

        return false;
    }

    /**
     * Rewrites text before it is broadcast. Digits right after G, S, X or Y (either case) become
     * Chinese digit words one by one, then decimal distances ending in 米 or 公里 are converted by
     * ChineseNumber.
     */
    private static class TextNormalizer {
        private static final Map<String, String> digitWords;

        static {
            digitWords = new HashMap<>();

            digitWords.put("0", "零");
            digitWords.put("1", "一");
            digitWords.put("2", "二");
            digitWords.put("3", "三");
            digitWords.put("4", "四");
            digitWords.put("5", "五");
            digitWords.put("6", "六");
            digitWords.put("7", "七");
            digitWords.put("8", "八");
            digitWords.put("9", "九");
        }

        /**
         * Order matters: letter-numbers run first, so in S1.5公里 the S1 becomes S一 and .5公里 no
         * longer matches as a decimal distance.
         */
        public static String normalize(String text) {
            text = convertLetterNumbers(text);
            text = normalizeDistances(text);
            return text;
        }

        static String normalizeDistances(String text) {
            if (text == null) {
                return null;
            }

            // 处理带米或公里的小数距离
            Pattern pattern = Pattern.compile("\\d+\\.\\d+(米|(公里))");
            // Matching restarts from the start after each replacement. The loop ends only once
            // convertDecimal's output no longer matches the pattern.
            while (true) {
                Matcher matcher = pattern.matcher(text);
                if (!matcher.find()) {
                    break;
                }
                String distance = text.substring(matcher.start(), matcher.end());
                text = text.substring(0, matcher.start()) + convertDecimal(distance) + text.substring(matcher.end());
            }

            return text;
        }

        static String convertLetterNumbers(String text) {
            if (text == null) {
                return null;
            }

            // 字母后的数字逐位读出
            Pattern pattern = Pattern.compile("[GSXYgsxy]\\d+");
            // Each pass replaces every occurrence of the matched text, for example G15 to G一五. The
            // loop ends because the replaced digits become Chinese characters that \d, ASCII-only
            // by default, does not match.
            while (true) {
                Matcher matcher = pattern.matcher(text);
                if (!matcher.find()) {
                    break;
                }
                String orig = text.substring(matcher.start(), matcher.end());
                StringBuilder newSb = new StringBuilder();
                for (int i = 0; i < orig.length(); i++) {
                    String newWord = orig.substring(i, i + 1);
                    String digitWord = digitWords.get(newWord);
                    if (digitWord != null) {
                        newWord = digitWord;
                    }
                    newSb.append(newWord);
                }
                text = text.replace(orig, newSb.toString());
            }

            return text;
        }

        /**
         * Takes the decimal part of a match such as 3.5公里 and converts it with toChineseNumber,
         * falling back to toDigitsWithChineseDecimal when that returns null. The unit is kept.
         */
        private static String convertDecimal(String match) {
            Pattern pattern = Pattern.compile("\\d+\\.\\d+");
            Matcher matcher = pattern.matcher(match);
            if (matcher.find()) {
                String number = match.substring(matcher.start(), matcher.end());
                String spokenNumber = ChineseNumber.toChineseNumber(number);
                if (spokenNumber == null) {
                    spokenNumber = ChineseNumber.toDigitsWithChineseDecimal(number);
                }
                match = match.replace(number, spokenNumber);
            }

            return match;
        }
    }

    /**
     * Posts through a Handler on the main looper, so every listener notification runs on the main
     * thread. It keeps the application context rather than the caller's.
     */
    static class SpeechEngine {
        private Context context;
        private Handler handler;
        /**
         * The SpeechTimeoutTask for the current utterance; non-null means a finish is still
         * expected. cancel() uses it to decide whether to post a cancel.
         */
        Runnable timeoutTask;

        private SpeechEngine(Context context) {
            this.context = context.getApplicationContext();
            this.handler = new Handler(Looper.getMainLooper());
        }

        /**
         * Estimated speaking time in ms: 200 plus 200 per character, so 10 characters give 2200
         * ms. Empty text gives 0.
         */
        private static int estimateDuration(String text) {
            return TextUtils.isEmpty(text) ? 0 : 200 + 200 * text.length();
        }

        /**
         * Always returns 0. The broadcast goes out first, then any pending timeout is cancelled,
         * then the start task and the new timeout are posted. Because the handler runs posts in
         * order, such a cancel notification runs before the new start notification. Empty
         * normalised text sends no broadcast and times out at once.
         */
        private int speakText(String text) {
            String newText = TextNormalizer.normalize(text);

            sendSpeakBroadcast(this.context, newText);

            // 取消之前的调用
            cancel();

            // 发送开始请求的消息
            this.handler.post(new SpeechFinishTask(this));

            // 预期TTS播放完成的时间
            this.timeoutTask = new SpeechTimeoutTask(this);

            this.handler.postDelayed(this.timeoutTask, estimateDuration(newText));

            return 0;
        }

        final void notifyCancel() {
            if (listener != null) {
                this.listener.onCancel(this);
            }
        }

        final void notifySpeechFinish() {
            if (listener != null) {
                this.listener.onSpeechFinish(this);
            }
        }

        final void notifyStartWorking() {
            if (listener != null) {
                this.listener.onStartWorking(this);
            }
        }

        private void release() {
            this.cancel();
        }

        /**
         * Acts only when a timeout is pending: it removes the timeout and posts SpeechCancelTask.
         * A second cancel, or a cancel after the finish, posts nothing.
         */
        public void cancel() {
            if (this.timeoutTask != null) {
                // 移除
                handler.removeCallbacks(this.timeoutTask);

                this.timeoutTask = null;
                handler.post(new SpeechCancelTask(this));
            }
        }

        /**
         * Set by TtsEngine's constructor to a TtsSpeechListener. Notifications are dropped while
         * it is null.
         */
        private SpeechEngineListener listener;

        public void setListener(SpeechEngineListener listener) {
            this.listener = listener;
        }

        interface SpeechEngineListener {
            void onSpeechFinish(SpeechEngine speechEngine);

            void onCancel(SpeechEngine speechEngine);

            void onStartWorking(SpeechEngine speechEngine);
        }
    }
}
