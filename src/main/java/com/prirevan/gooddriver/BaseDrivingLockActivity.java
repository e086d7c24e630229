package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Title-bar screen that talks to the device (scan, detection, firmware update, adjustment): the
 * screen stays on while it is open, so the link is not cut by the phone going to sleep.
 */
public abstract class BaseDrivingLockActivity extends BaseCommonTopActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The right button runs the page's action: the statement (acceleration test), a connect to
     * the box (check) or the records (trouble-code clear). A page overrides the one it has.
     */
    @Override
    protected void onTopRightClick() {
        openAboutActivity();
        connectDevice();
        openRecordActivity();
    }

    protected void openAboutActivity() {
    }

    protected void connectDevice() {
    }

    protected void openRecordActivity() {
    }
}
