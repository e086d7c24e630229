package com.prirevan.gooddriver.module.phone.call;

import android.telephony.PhoneStateListener;

import com.prirevan.gooddriver.tool.LogHelper;

class CallStateListener extends PhoneStateListener {
    final CallStateMonitor monitor;

    CallStateListener(CallStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        LogHelper.write("onCallStateChanged " + state + " incomingNumber:" + incomingNumber);
        monitor.dispatchState(monitor.callState, state, incomingNumber);
    }
}
