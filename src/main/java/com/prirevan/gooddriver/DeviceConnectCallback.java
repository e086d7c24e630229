package com.prirevan.gooddriver;

import com.prirevan.gooddriver.obd.ObdConnector;

/**
 * The box is connected for the trouble-code clear: the clear starts; a failed connect unlocks the
 * page with the reason.
 */
public class DeviceConnectCallback implements ObdConnector.ConnectListener {
    private final DetectTroubleCodeClearActivity activity;

    public DeviceConnectCallback(DetectTroubleCodeClearActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onConnectSucceed() {
        DetectTroubleCodeClearActivity.clearTroubleCodes(activity);
    }

    @Override
    public void onConnectFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DetectTroubleCodeClearActivity.updateClearState(activity, true, message);
            }
        });
    }
}
