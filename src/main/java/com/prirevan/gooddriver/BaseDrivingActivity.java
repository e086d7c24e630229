package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the tab pages of the older driving screen. The screen stays on while driving, and the
 * host refreshes only the page that is in front (needsUpdate).
 */
public abstract class BaseDrivingActivity extends BaseActivity {

    private boolean mResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    /**
     * True while the page is in front, so a driving update has something to show.
     */
    public boolean needsUpdate() {
        return mResumed;
    }

    /** Hooks of the driving pages: each redraws its own values on a driving update. */
    void refreshData() {
    }

    void refreshDrivingData() {
    }

    void refreshValues() {
    }

    /** Full screen without a title, for the HUD pages. */
    protected final void initWindow() {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
