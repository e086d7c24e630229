/*
 * Relays a speech PlayTask's lifecycle for one DrivingCondition to the owner's listener. Playback
 * start reports onDrivingAbort, and either cancel or stop reports onDrivingResult for the same
 * item.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.speech.task.PlayTask;

class PlaybackListener implements PlayTask.PlayListener {
    private final DrivingBroadcastHandler.DrivingCondition item;
    final DrivingBroadcastHandler owner;

    PlaybackListener(DrivingBroadcastHandler owner, DrivingBroadcastHandler.DrivingCondition drivingCondition) {
        this.owner = owner;
        this.item = drivingCondition;
    }

    @Override
    public void onPlayStart(PlayTask task) {
        // The owner's listener is read at each callback, so a listener set or cleared during
        // playback is honoured, and a null listener skips the report.
        if (this.owner.listener != null) {
            this.owner.listener.onDrivingAbort(this.item);
        }
    }

    @Override
    public void onPlayCancel(PlayTask task) {
        dispatchEnd(task);
    }

    @Override
    public void onPlayStop(PlayTask task) {
        dispatchEnd(task);
    }

    private void dispatchEnd(PlayTask task) {
        if (this.owner.listener != null) {
            this.owner.listener.onDrivingResult(this.item);
        }
    }
}
