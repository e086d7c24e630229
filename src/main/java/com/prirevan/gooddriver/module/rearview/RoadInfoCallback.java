/*
 * Turns road-status text from the network into voice command kind 4. A null result, which
 * StringTaskListener passes on any error or failure, gives the fixed text with status 0; any text
 * is spoken with status 1.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.task.Callback;

class RoadInfoCallback implements Callback<String> {
    final VoiceQueryReceiver receiver;

    RoadInfoCallback(VoiceQueryReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callback(String result) {
        if (result == null) {
            this.receiver.owner.handleVoiceCommand("\u6ca1\u6709\u8def\u51b5\u4fe1\u606f", 4, 0);
        } else {
            this.receiver.owner.handleVoiceCommand(result, 4, 1);
        }
    }
}
