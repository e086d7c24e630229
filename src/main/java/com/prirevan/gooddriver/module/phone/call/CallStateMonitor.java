package com.prirevan.gooddriver.module.phone.call;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateMonitor {

    private PhoneStateListener listener;
    int callState = TelephonyManager.CALL_STATE_IDLE;
    private TelephonyManager telephonyManager = null;
    private CallStateCallback callback = null;

    public interface CallStateCallback {
        void onCallStateChanged(int state);

        void onCallStateChangedPhoneNum(String phoneNum);
    }

    public CallStateMonitor(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void setCallback(CallStateCallback callback) {
        this.callback = callback;
    }


    final void dispatchState(int previousState, int newState, String incomingNumber) {

        boolean isRinging = (previousState == TelephonyManager.CALL_STATE_RINGING);
        switch (newState) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callState = newState;
                onOffhook(isRinging);
                // 振铃改offhook表示接听；否则不管之前什么状态，都表示拨出
                if (callback != null) {
                    // 1: answered incoming call, 2: outgoing call
                    int tmpState = isRinging ? 1 : 2;
                    callback.onCallStateChanged(tmpState);
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                callState = newState;
                if (callback != null) {
                    callback.onCallStateChangedPhoneNum(incomingNumber);
                }


                return;
            case TelephonyManager.CALL_STATE_IDLE:
                callState = newState;
                onCallEnded();
                if (callback != null) {
                    callback.onCallStateChanged(0);
                }


                return;
            default:
                return;
        }
    }

    protected void onOffhook(boolean isRinging) {

    }

    protected void onCallEnded() {

    }

    public static boolean isCallActive(int callState) {
        return callState == TelephonyManager.CALL_STATE_RINGING
                || callState == TelephonyManager.CALL_STATE_OFFHOOK;
    }

    public boolean isOffhook() {
        return callState == TelephonyManager.CALL_STATE_OFFHOOK;
    }


    public boolean startListening() {
        if (listener != null) {
            return false;
        }
        listener = new CallStateListener(this);
        int events = PhoneStateListener.LISTEN_CALL_STATE;
        telephonyManager.listen(listener, events);
        return true;
    }


    public boolean stopListening() {
        if (listener == null) {
            return false;
        }
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
        return true;
    }


}
