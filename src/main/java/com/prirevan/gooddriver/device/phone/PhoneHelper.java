package com.prirevan.gooddriver.device.phone;

import android.content.Context;

import com.prirevan.gooddriver.module.phone.call.CallSession;
import com.prirevan.gooddriver.module.phone.call.DrivingCallManager;

import java.util.Vector;

/**
 * Watches the phone's calls while the older driving service runs ({@link DrivingCallManager}) and
 * keeps each call that ended, for the trip's rows. Call times are elapsedRealtime.
 */
public class PhoneHelper {

    private final DrivingCallManager callManager;
    private final Vector<CallSession> calls = new Vector<CallSession>();

    public PhoneHelper(Context context) {
        callManager = new DrivingCallManager(context);
        callManager.setCallback(new DrivingCallManager.CallRecordCallback() {
            @Override
            public void onCallRecordEnded(CallSession call) {
                calls.add(call);
            }

            @Override
            public void onCallHungUp() {
            }

            @Override
            public void onPhoneNumberReceived(String phoneNum) {
            }
        });
        callManager.startMonitoring();
    }

    /** The ended calls waiting to be stored; the insert thread drains them. */
    public Vector<CallSession> getCallSessions4Insert() {
        return calls;
    }

    public void release() {
        callManager.stopMonitoring();
    }
}
