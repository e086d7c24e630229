/*
 * Wakes a thread blocked on the given play task once that task stops or is cancelled; the start
 * event does nothing.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.speech.task.PlayTask;

class PlayWaitListener implements PlayTask.PlayListener {

    final DrivingAlertManager session;
    final PlayTask player;

    PlayWaitListener(DrivingAlertManager session, PlayTask player) {
        this.session = session;
        this.player = player;
    }

    @Override
    public void onPlayStart(PlayTask pt) {
    }

    @Override
    public void onPlayStop(PlayTask pt) {
        // Java requires holding the player's monitor to call notify, and the waiting thread must
        // wait on this same object to be woken.
        synchronized (player) {
            player.notify();
        }
    }

    @Override
    public void onPlayCancel(PlayTask pt) {
        synchronized (player) {
            player.notify();
        }
    }

}
