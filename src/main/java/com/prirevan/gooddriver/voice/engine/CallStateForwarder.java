/*
 * Call-state callback for PhoneCallController that resets its playback engine each time the
 * monitor reports an active call. Other statuses and the phone-number callback are ignored.
 */
package com.prirevan.gooddriver.voice.engine;

import com.prirevan.gooddriver.module.phone.call.CallStateMonitor;

class CallStateForwarder implements CallStateMonitor.CallStateCallback {
    final PhoneCallController controller;

    CallStateForwarder(PhoneCallController phoneCallController) {
        this.controller = phoneCallController;
    }

    @Override
    public void onCallStateChangedPhoneNum(String phoneNum) {
    }

    @Override
    public void onCallStateChanged(int status) {
        if (CallStateMonitor.isCallActive(status)) {
            this.controller.engine.reset();
        }
    }
}
