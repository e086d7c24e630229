/*
 * A thread that sends the wake-up start command with the given params encoded as JSON, so the
 * caller does not wait on the send.
 */
package com.prirevan.gooddriver.speech;

import com.baidu.speech.EventManager;

import java.util.HashMap;

import org.json.JSONObject;

final class StartWakeupThread extends Thread {

    final EventManager eventManager;
    final HashMap params;

    StartWakeupThread(EventManager eventManager, HashMap params) {
        super();
        this.eventManager = eventManager;
        this.params = params;
    }

    @Override
    public void run() {
        eventManager.send("wp.start", new JSONObject(params).toString(), null, 0, 0);
    }
}
