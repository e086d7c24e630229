/*
 * Schedules play tasks onto two outputs, one task at a time: raw-resource lists go to a
 * SequencePlayer-based player and text goes to a SoundSink. enqueue adds to pending and calls
 * dispatchNext, which starts the highest-priority eligible task only when both outputs exist and
 * are idle. The player's lifecycle hooks call startPlayback, finishPlayback or stopPlayback, which
 * manage audio focus, notify the current task and listener, and dispatch again. Two flag bits gate
 * selection: bit 1 (pause/resume) holds everything, and bit 2 (lockFocus/unlockFocus) lets only
 * level-90 tasks through. setSink must be called before anything plays.
 */
package com.prirevan.gooddriver.sound.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.prirevan.gooddriver.speech.task.ListPlayTask;
import com.prirevan.gooddriver.speech.task.PlayTask;
import com.prirevan.gooddriver.speech.task.TextPlayTask;

import java.util.ArrayList;
import java.util.List;

/** 播放引擎 */
public class PlayEngine
{
    /**
     * Requests and abandons music-stream audio focus for the engine, remembering whether the last
     * request was granted so that an abandon is sent only after a grant.
     */
    static class AudioFocusManager
    {
        private AudioManager audioManager;

        private AudioFocusManager(Context context)
        {
            this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
            // Field initializers (listener = null, focusGranted = false) run before this
            // constructor body, so this assignment is the one that remains.
            this.listener = new FocusChangeListener(this);
        }

        private boolean                     focusGranted = false;
        private AudioManager.OnAudioFocusChangeListener listener = null;

        private int requestFocus(int duration)
        {
            int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, duration);
            // Any result other than granted leaves focusGranted false, so a later abandonFocus
            // does nothing.
            this.focusGranted = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            Log.d("AudioFocusManager", "requestAudioFocus =" + result);
            return result;
        }

        public final int abandonFocus()
        {
            if (focusGranted)
            {
                int result = audioManager.abandonAudioFocus(listener);
                focusGranted = false;

                Log.d("AudioListener", "abandonAudioFocus =" + result);
                return result;
            }
            else
            {
                // Returns 0 when no focus is held, which equals AudioManager's request-failed
                // code.
                return 0;
            }

        }

        public final int requestFocusGain()
        {
            // Transient gain that lets other apps duck (lower their volume) rather than stop while
            // a prompt plays.
            return requestFocus(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
    }

    /**
     * Public forwarder to the package-private playback handlers, so code outside this package can
     * report start, stop and finish.
     */
    public static final class EngineCallbacks
    {
        private PlayEngine engine;

        public EngineCallbacks(PlayEngine engine) {
            this.engine = engine;
        }

        public final void onStop2()
        {
            engine.stopPlayback();
        }

        public final void onStart2()
        {
            engine.startPlayback();
        }

        public final void onFinish()
        {
            engine.finishPlayback();
        }
    }

    /**
     * Bit set: 1 means paused (selection returns nothing) and 2 means focus-locked (only level-90
     * tasks are selected). It is volatile because selectNext reads it under the pending lock
     * rather than this object's monitor.
     */
    private volatile int flags = 0;

    private void addFlag(int flag)
    {
        this.flags = (flag | this.flags);
    }

    /**
     * Plays once at full volume on both channels, with priority 0, no loop (0) and normal rate
     * (1.0); SoundPool.play takes the sound id returned by SoundPool.load.
     */
    public static void playSound(SoundPool soundPool, int resId)
    {
        soundPool.play(resId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    private static void log(String message)
    {
        Log.d("AbsPlayEngine", message);
    }

    private void removeFlag(int flag)
    {
        // flag ^ 0xFFFFFFFF equals ~flag, so only the given bits are cleared; for example, with
        // flags 3, removeFlag(1) gives ~1 & 3 = 2.
        this.flags = ((flag ^ 0xFFFFFFFF) & this.flags);
    }

    private boolean hasFlag(int flag)
    {
        // True only when every bit of flag is set, not just some of them.
        return (this.flags & flag) == flag;
    }

    private synchronized boolean checkFlag(int flag)
    {
        return hasFlag(flag);
    }

    /**
     * Setting a new flag calls reset, which drops pending tasks and stops the current output;
     * locking an already set flag only logs.
     */
    private synchronized void lockFlag(int flag)
    {
        if (!hasFlag(flag))
        {
            addFlag(flag);
            reset();
        }
        else
        {
            log("IllegalStateException lock flag:" + flag);
        }
    }

    /**
     * Clearing the flag calls dispatchNext so that tasks queued while it was set can start;
     * unlocking a flag that is not set only logs.
     */
    private synchronized void unlockFlag(int flag)
    {
        if (hasFlag(flag))
        {
            removeFlag(flag);
            dispatchNext();
        }
        else
        {
            log("IllegalStateException unLock flag:" + flag);
        }
    }

    public final void enqueue(PlayTask task)
    {
        if (task == null) { return; }
        // While paused, only caution-level tasks are accepted, and each replaces any pending tasks
        // of the same level so that only the newest one waits for resume.
        if (checkFlag(1))
        {
            if (!task.isCautionLevel()) { return; }
            synchronized (pending)
            {
                // Iterating from the end keeps the indexes of unvisited elements valid after each
                // remove.
                for (int i = pending.size() - 1; i >= 0; i--)
                {
                    // 去除前面未播放的同级别任务
                    if (pending.get(i).getLevel() == task.getLevel())
                    {
                        pending.remove(i);
                    }
                }
            }
        }
        synchronized (pending)
        {
            // dispatchNext takes this same lock again, which does not block because Java monitors
            // are reentrant.
            pending.add(task);
            dispatchNext();
        }
    }

    public final boolean isStarted()
    {
        // state is set to 1 by startPlayback and back to 0 by finishPlayback or stopPlayback.
        return this.state == 1;
    }

    public final void pause()
    {
        lockFlag(1);
    }

    public final void reset()
    {
        // Pending is cleared before stopping so that the stopPlayback then dispatchNext chain
        // triggered by tryStop finds nothing to start.
        synchronized (pending)
        {
            pending.clear();
            if (player != null)
            {
                player.tryStop();
            }
            if (sink != null)
            {
                // isReady stops the text now playing (the speaker's stop); halt would release the
                // speaker for good.
                sink.isReady();
            }
        }
    }

    /**
     * The task now playing; dispatchNext sets it, and finishPlayback or stopPlayback clears it
     * after notifying it.
     */
    private PlayTask current = null;

    private void dispatchNext()
    {
        synchronized (pending)
        {
            // Until both outputs exist, nothing plays and tasks only accumulate in pending.
            if ((player == null) || (sink == null)) { return; }

            // Only one task runs at a time across both outputs.
            if ((player.isPlaying()) || (sink.isBusy())) { return; }
            PlayTask next = selectNext();
            if (next == null) { return; }

            pending.remove(next);
            this.current = next;
            // Type 1 is a list of raw resource ids for the player and type 2 is text for the sink;
            // any other type throws after the task has already been removed from pending.
            switch (next.getType())
            {
                case 1:
                    player.play((((ListPlayTask) next).getList()));
                    break;
                case 2:
                    sink.playFile((((TextPlayTask) next).getText()));
                    break;
                default:
                    throw new RuntimeException();
            }
        }
    }

    private AudioFocusManager focusManager = null;

    /**
     * Abandons focus and tears down both outputs; nulling them makes every later dispatchNext
     * return early.
     */
    public final void release()
    {
        if (this.focusManager != null)
        {
            this.focusManager.abandonFocus();
            this.focusManager = null;
        }
        synchronized (pending)
        {
            pending.clear();
            if (this.player != null)
            {
                this.player.stop();
                this.player = null;
            }
            if (this.sink != null)
            {
                this.sink.halt();
                this.sink = null;
            }

        }

    }

    public final void unlockFocus()
    {
        unlockFlag(2);
    }

    public final void lockFocus()
    {
        lockFlag(2);
    }

    private StateListener stateListener;
    private SoundSink     sink;
    private PlayerBase    player;

    public final void resume()
    {
        unlockFlag(1);
    }

    private int state = 0;

    public final void setSink(SoundSink sink)
    {
        this.sink = sink;
    }

    public PlayEngine(Context context)
    {
        this.focusManager = new AudioFocusManager(context);

        this.pending = new ArrayList<>();
        // The engine creates its own player, while the sink is supplied through setSink.
        this.player = new EnginePlayer(this, context);
    }

    private final List<PlayTask> pending;

    protected void onStarted()
    {

    }

    /**
     * Reached from EnginePlayer.onPrepare, inside SequencePlayer's queue lock and before its
     * MediaPlayer is created, or through EngineCallbacks.onStart2.
     */
    final void startPlayback()
    {
        if (this.focusManager != null)
        {
            this.focusManager.requestFocusGain();
        }
        this.state = 1;

        onStarted();
        if (current != null)
        {
            current.notifyStart();
        }
        if (stateListener != null)
        {
            stateListener.onStart();
        }
    }

    private PlayTask selectNext()
    {
        // While paused, nothing is selected, so pending tasks wait for resume.
        if (hasFlag(1)) { return null; }
        PlayTask next = null;
        // While focus-locked, only tasks of level 90 compete; if there are none, nothing plays.
        if (hasFlag(2))
        {
            for (PlayTask playTask : this.pending)
            {
                if (playTask.getLevel() != 90) { continue; }
                if ((next == null) || (playTask.hasPriorityOver(next)))
                {
                    next = playTask;
                }
            }
        }
        else
        {
            for (PlayTask playTask : this.pending)
            {
                // A later task replaces the pick only when hasPriorityOver returns true for it, so
                // among tasks that do not outrank one another the earliest queued wins.
                if ((next != null) && (!playTask.hasPriorityOver(next))) { continue; }
                next = playTask;
            }
        }
        return next;
    }

    protected void onFinished()
    {

    }

    protected void onStopped()
    {

    }

    /**
     * Natural end of the current task: it resets state, reports through notifyStop and onStop,
     * then starts the next eligible task, since the player is already idle by this point.
     */
    final void finishPlayback()
    {
        if (focusManager != null)
        {
            this.focusManager.abandonFocus();
        }
        this.state = 0;
        onFinished();

        if (this.current != null)
        {
            this.current.notifyStop();
            this.current = null;
        }
        if (this.stateListener != null)
        {
            this.stateListener.onStop();
        }
        dispatchNext();
    }

    /**
     * Mirrors finishPlayback but reports through notifyCancel and onCancel; when reached through
     * reset, pending is already empty, so dispatchNext starts nothing.
     */
    final void stopPlayback()
    {
        if (focusManager != null)
        {
            focusManager.abandonFocus();
        }
        this.state = 0;
        onStopped();
        if (current != null)
        {
            current.notifyCancel();
            current = null;
        }
        if (stateListener != null)
        {
            stateListener.onCancel();
        }
        dispatchNext();
    }

    /**
     * onStop follows a natural finish, and onCancel follows a stop or reset.
     */
    public static abstract interface StateListener
    {
        abstract void onStart();

        abstract void onStop();

        abstract void onCancel();
    }

}
