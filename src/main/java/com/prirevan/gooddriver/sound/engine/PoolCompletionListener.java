package com.prirevan.gooddriver.sound.engine;

import android.media.MediaPlayer;

/**
 * MediaPlayer播放完成监听
 */
class PoolCompletionListener implements MediaPlayer.OnCompletionListener {

    final SequencePlayer owner;

    PoolCompletionListener(SequencePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Uses the same lock as SequencePlayer, so a stop on another thread cannot release the
        // player mid-switch. The finish callback runs after the lock is released: it takes the
        // play engine's queue lock, which a thread enqueueing speech holds while it asks this
        // player whether it is playing.
        boolean finished = false;
        synchronized (owner.queue) {
            //用户可能已经停止播放
            if (null != owner.mediaPlayer) {
                // prepareResource resets this player first, so it is reused for the next id.
                if (!owner.queue.isEmpty()) {
                    //队列不为空继续播放
                    SequencePlayer.prepareResource(owner.context, owner.mediaPlayer, owner.queue.remove(0));
                    owner.mediaPlayer.start();
                } else {
                    //播放完成
                    owner.mediaPlayer.reset();
                    owner.mediaPlayer.release();
                    // Nulled before onFinish, so the callback can start a new list with a fresh
                    // player.
                    owner.mediaPlayer = null;
                    finished = true;
                }

            }
        }
        if (finished) {
            //调用回调
            owner.onFinish();
        }
    }
}
