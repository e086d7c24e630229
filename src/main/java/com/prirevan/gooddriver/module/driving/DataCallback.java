/*
 * Passes each PlayTask from the service's alert manager into the VoiceEngine queue, and drops it
 * when the service has no speaker.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.speech.task.PlayTask;

class DataCallback implements Callback<PlayTask> {
    final DrivingService service;

    DataCallback(DrivingService service) {
        this.service = service;
    }

    @Override
    public void callback(PlayTask result) {
        if (service.speaker != null) {
            service.speaker.enqueue(result);
        }
    }
}
