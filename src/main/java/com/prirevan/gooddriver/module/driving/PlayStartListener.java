/*
 * Plays the session's warning sound as soon as a play task starts; stop and cancel events are
 * ignored.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.sound.engine.PlayEngine;
import com.prirevan.gooddriver.speech.task.PlayTask;

class PlayStartListener implements PlayTask.PlayListener {

    final DrivingAlertManager session;

    PlayStartListener(DrivingAlertManager session) {
        this.session = session;
    }

    @Override
    public void onPlayStart(PlayTask pt) {
        // Reads soundPool and warnSoundId from the session on each start, so their values at that
        // moment are used.
        PlayEngine.playSound(session.soundPool, session.warnSoundId);
    }

    @Override
    public void onPlayStop(PlayTask pt) {
    }

    @Override
    public void onPlayCancel(PlayTask pt) {
    }

}
