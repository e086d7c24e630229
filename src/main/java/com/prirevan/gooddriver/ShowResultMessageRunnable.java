package com.prirevan.gooddriver;

import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * The vehicle set-up of the drive has ended: the controls unlock; an error is told to the user.
 */
public class ShowResultMessageRunnable implements Runnable {
    private final DrivingMainTabActivity activity;
    private final ErrorCode error;

    public ShowResultMessageRunnable(DrivingMainTabActivity activity, ErrorCode error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        activity.setControlsEnabled(true, null);
        if (error != null) {
            ToastUtils.show(ErrorCode.formatMessage(error));
        }
    }
}
