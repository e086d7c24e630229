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
}
