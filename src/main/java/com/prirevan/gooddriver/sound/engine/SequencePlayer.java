/*
 * Plays a list of raw audio resources back to back with one MediaPlayer, which exists only while a
 * sequence is running. play appends ids and creates the player if idle. After each item,
 * PoolCompletionListener loads the next id, and it releases the player once the queue empties. All
 * access to queue and mediaPlayer is guarded by the queue's monitor. Subclasses hook onPrepare
 * before a new player is created, onStop after tryStop releases it, and onFinish after natural
 * completion.
 */
package com.prirevan.gooddriver.sound.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SequencePlayer extends PlayerBase {

    final Context context;
    //播放队列
    final List<Integer> queue;
    //播放器相关
    private final MediaPlayer.OnCompletionListener completionListener;
    /**
     * Non-null exactly while a sequence is in progress, including between items, which is what
     * isPlaying reports.
     */
    MediaPlayer mediaPlayer = null;

    public SequencePlayer(Context context) {
        // Uses the application context so that holding it for the player's lifetime does not keep
        // an Activity alive.
        this.context = context.getApplicationContext();
        queue = new ArrayList<>();
        completionListener = new PoolCompletionListener(this);
    }

    @Override
    public final void stop() {
        tryStop();
    }

    @Override
    public final void play(List<Integer> rawIdList) {
        if (rawIdList == null || rawIdList.isEmpty()) {
            return;
        }
        synchronized (queue) {
            // While playing, new ids are only appended and play after the ones already queued.
            queue.addAll(rawIdList);
            //播放完相关会release聘并且置null
            if (null == mediaPlayer) {
                // onPrepare runs inside the lock before the player is created, so hooks see the
                // start before any sound.
                onPrepare();
                mediaPlayer = createPlayer(context, queue.remove(0));
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.start();
            }
        }
    }

    /**
     * 播放完毕后回调
     */
    protected void onFinish() {

    }

    /**
     * 正在播放时尝试停止播放
     */
    @Override
    public final boolean tryStop() {
        // When idle, returns false and calls no hook, so a second stop reports nothing.
        synchronized (queue) {
            if (null == mediaPlayer) {
                return false;
            }
            queue.clear();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // onStop runs while the queue lock is still held.
            onStop();
        }

        return true;
    }

    /**
     * 停止后的回调
     */
    protected void onStop() {
    }

    /**
     * 马上播放
     */
    public final void playNow(List<Integer> rawIdList) {
        if (rawIdList == null || rawIdList.isEmpty()) {
            return;
        }
        synchronized (queue) {
            // Replaces any queued ids; if a player exists, the current item is cut off and the
            // first new id loads into the same player without onPrepare, since the sequence never
            // ended.
            queue.clear();
            queue.addAll(rawIdList);
            if (null != mediaPlayer) {
                prepareResource(context, mediaPlayer, queue.remove(0));
                mediaPlayer.start();
            } else {
                onPrepare();
                mediaPlayer = createPlayer(context, queue.remove(0));
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.start();
            }
        }
    }

    /**
     * 准备播放
     */
    protected void onPrepare() {
    }

    /**
     * 是否正在播放
     */
    @Override
    public final boolean isPlaying() {
        synchronized (queue) {
            return null != mediaPlayer;
        }
    }

    private static MediaPlayer createPlayer(Context context, int musicId) {
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly.
        MediaPlayer mp = MediaPlayer.create(context, musicId);
        mp.setVolume(1.0f, 1.0f);
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return mp;
    }

    static void prepareResource(Context context, MediaPlayer mp, int resId) {
        try {
            // Resetting first returns the player to idle, the only state in which setDataSource is
            // allowed.
            mp.reset();
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Closing right after setDataSource is allowed, because the player no longer needs the
            // caller's descriptor; prepare then loads synchronously.
            afd.close();
            mp.prepare();
        } catch (IllegalArgumentException e) {
            // Failures are only printed and not rethrown, so callers go on to call start().
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
