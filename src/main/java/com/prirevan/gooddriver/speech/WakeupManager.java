/*
 * Controls a wake-word engine through an EventManager and keeps it off while any lock flag for the
 * recognizer, player or wakeup is set, or while music plays. A lock sets a bit, and every flag
 * except the wakeup flag also stops the engine; an unlock clears a bit and tries startWakeup once
 * no bits remain. enabled records that a start was sent and not yet stopped, so repeated starts
 * send nothing. RetryTask retries failed starts every 500 ms, capped at five. The first start on
 * an install is sent from a separate thread and recorded in shared preferences.
 */
package com.prirevan.gooddriver.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WakeupManager {

    private static final int FLAG_RECOGNIZER = 1;
    private static final int FLAG_PLAYER = 2;
    private static final int FLAG_WAKEUP = 4;

    /**
     * A bit set of the FLAG_ values. It is package-private so WakeupEventListener can read it.
     */
    int flags = 0;
    private EventManager eventManager;
    private EventListener listener;
    private boolean enabled = false;
    private Handler handler;
    private Context context;
    private AudioManager audioManager;
    /**
     * True once a start has been sent on this install. It is read from, and saved to, the
     * "baidu_wake_up" preferences.
     */
    private boolean prefUsed;
    /**
     * Retries posted since the last reset. scheduleRetry stops posting at five.
     */
    private int retryCount = 0;

    /**
     * Set when a wake word is delivered; cleared on wp.exit and by stopWakeup.
     */
    boolean awake = false;

    public WakeupManager(Context context) {
        this.context = context.getApplicationContext();
        // "audio" is the value of Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager) context.getSystemService("audio");
        this.handler = new Handler();
        this.prefUsed = readPref(context);
        this.initEventManager();
    }

    private void setFlag(int flag) {
        flags |= flag;
    }

    // The first start after installation runs on a separate thread.
    private static void startEngine(EventManager eventManager, HashMap<String, String> params) {
        new StartWakeupThread(eventManager, params).start();
    }

    private static boolean readPref(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("baidu_wake_up", Context.MODE_PRIVATE);
        return preferences.getBoolean("_use", false);
    }

    private void clearFlag(int flag) {
        flags &= ~flag;
    }

    private static void savePref(Context context) {
        final SharedPreferences preferences = context.getSharedPreferences("baidu_wake_up", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("_use", true).apply();
    }

    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    private synchronized void lockFlag(int flag) {
        // A repeated lock is only logged, with no exception thrown.
        if (!hasFlag(flag)) {
            setFlag(flag);
            logDebug("lock flag = " + flag + " now flags =" + flags);
            // The wakeup flag leaves a running engine on, but wake words are dropped while it is
            // set, because isLocked is true.
            if (flag != FLAG_WAKEUP)
                stopWakeup();
        } else {
            logState(" IllegalStateException lock flag:" + flag);
        }
    }

    static void logDebug(String message) {
        Log.d("SpeechWakeup", message);
    }

    private synchronized void unlockFlag(int flag) {
        if (hasFlag(flag)) {
            clearFlag(flag);
            logDebug("unLock flag = " + flag + " now flags =" + flags);
            // Retries begin only when the wakeup flag is unlocked, no bits remain, startWakeup
            // fails and no start is in effect; the counter then resets and up to five retries
            // follow. Unlocking the recognizer or player flag tries to start only once.
            if (!isLocked()
                    && !startWakeup()
                    && (flag == FLAG_WAKEUP
                    || flag == FLAG_WAKEUP && flags == 0)
                    && !enabled) {
                retryCount = 0;
                scheduleRetry();
            }
        } else {
            logState(" IllegalStateException unlock flag:" + flag);
        }
    }

    private static void logState(String message) {
        Log.d("SpeechWakeup", message);
    }

    static void logWarning(String message) {
        Log.w("SpeechWakeup", message);
    }

    private void initEventManager() {
        if (this.eventManager == null) {
            this.eventManager = EventManagerFactory.create(this.context, "wp");
            this.listener = new WakeupEventListener(this);
            this.eventManager.registerListener(this.listener);
        }
    }

    final synchronized boolean isLocked() {
        return flags != 0;
    }

    final boolean isMusicPlaying() {
        return audioManager.isMusicActive();
    }

    /**
     * Each call uses up one attempt. After five, calls do nothing until unlockFlag resets the
     * count.
     */
    final synchronized void scheduleRetry() {
        if (retryCount < 5) {
            ++retryCount;
            handler.postDelayed(new RetryTask(this), 500);
        }
    }

    public final void release() {
        stopWakeup();
        // After this the event manager is null, so startWakeup and stopWakeup return false for the
        // rest of this instance's life.
        if (eventManager != null) {
            eventManager.unregisterListener(listener);
            eventManager = null;
        }
    }

    public final void lockRecognizer() {
        lockFlag(FLAG_RECOGNIZER);
    }

    public final void unlockRecognizer() {
        unlockFlag(FLAG_RECOGNIZER);
    }

    protected void onWakeWord(String word) {
        throw null;
    }

    public final void lockWakeup() {
        lockFlag(FLAG_WAKEUP);
    }

    public final void unlockWakeup() {
        unlockFlag(FLAG_WAKEUP);
    }

    public final void lockPlayer() {
        lockFlag(FLAG_PLAYER);
    }

    public final void unlockPlayer() {
        unlockFlag(FLAG_PLAYER);
    }

    protected void onWakeEnter() {
        throw null;
    }

    protected void onWakeExit() {
        throw null;
    }

    public final boolean startWakeup() {
        // The checks run in order: lock bits, music, then engine. Only the last path returns true,
        // including when a start is already in effect and nothing is sent.
        if (isLocked()) {
            return false;
        } else if (isMusicPlaying()) {
            WakeupManager.logWarning("isMusicActive true");
            return false;
        } else if (eventManager != null) {
            logDebug("开启百度语音唤醒" + !enabled);
            if (!enabled) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("kws-file", "assets:///baidu/WakeUp.bin");
                // Only the first start on the install goes through the thread. The preference is
                // saved first, so later starts send directly.
                if (!prefUsed) {
                    prefUsed = true;
                    WakeupManager.savePref(context);
                    startEngine(eventManager, params);
                } else {
                    eventManager.send("wp.start", new JSONObject(params).toString(), null, 0, 0);
                }
                // Set right after the send, without waiting for wp.enter.
                enabled = true;
            }
            return true;
        }
        return false;
    }

    public final boolean stopWakeup() {
        if (eventManager != null) {
            logDebug("关闭百度语音唤醒" + enabled);
            // wp.stop is sent only while a start is in effect. The method returns true whenever
            // the engine exists, even if nothing was sent.
            if (enabled) {
                eventManager.send("wp.stop", null, null, 0, 0);
                enabled = false;
                awake = false;
            }
            return true;
        }
        return false;
    }
}
