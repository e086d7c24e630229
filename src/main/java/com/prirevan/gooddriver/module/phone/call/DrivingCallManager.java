package com.prirevan.gooddriver.module.phone.call;

import android.content.Context;
import android.os.SystemClock;

import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 驾车模式电话管理类
 */
public class DrivingCallManager {
    private CallStateMonitor callMonitor = null;
    private CallSession currentCall = null;
    private Context context = null;

    public interface CallRecordCallback {
        void onCallRecordEnded(CallSession call);

        void onCallHungUp();

        void onPhoneNumberReceived(String phoneNum);
    }

    public CallRecordCallback callback = null;

    public DrivingCallManager(Context context) {
        this.context = context;
        callMonitor = new CallStateMonitor(context);
        callMonitor.setCallback(new CallbackAdapter(this));
    }


    final void hangUp() {

        if (currentCall != null) {
            CallSession call = this.currentCall;
            call.setEndTime(SystemClock.elapsedRealtime());
            onCallRecordSaved(call);
            if (callback != null) {
                callback.onCallRecordEnded(currentCall);
            }
            this.currentCall = null;
            LogHelper.i("DrivingCallManager", "挂断电话");
        }
        if (callback != null) {
            callback.onCallHungUp();
        }

    }

    void startCallRecord(boolean isPI) {
        if (isPI) {
            currentCall = new CallSession();
            currentCall.setType("PI");
            currentCall.setStartTime(SystemClock.elapsedRealtime());
            currentCall.setRoute(CallSession.getAudioRoute(context));
            LogHelper.i("DrivingCallManager", "接听电话");
        } else {
            currentCall = new CallSession();
            currentCall.setType("PO");
            currentCall.setStartTime(SystemClock.elapsedRealtime());
            currentCall.setRoute(CallSession.getAudioRoute(context));
            LogHelper.i("DrivingCallManager", "拨打电话");
        }

    }


    protected void onCallRecordSaved(CallSession call) {
    }

    public void setCallback(CallRecordCallback callback) {
        this.callback = callback;
    }

    public boolean startMonitoring() {
        return callMonitor.startListening();
    }

    public boolean stopMonitoring() {
        boolean changed = callMonitor.stopListening();
        if (changed) {
            hangUp();
        }
        return changed;
    }
}
