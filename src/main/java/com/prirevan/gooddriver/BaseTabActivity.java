package com.prirevan.gooddriver;

import android.app.TabActivity;

import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.ui.view.BaseLoadingView;

/**
 * Tab host of the older driving screen, with the loading overlay of the other screens.
 */
@SuppressWarnings("deprecation")
public abstract class BaseTabActivity extends TabActivity {

    private BaseLoadingView mBaseLoadingView = null;

    /**
     * The overlay is built on the first call.
     */
    public final void showLoading(String message) {
        if (mBaseLoadingView == null)
            mBaseLoadingView = BaseLoadingView.newInstance(this, RearviewController.isEnabled(this));
        mBaseLoadingView.show(message);
    }

    public final void hideLoading() {
        if (mBaseLoadingView != null) mBaseLoadingView.hide();
    }

    public final boolean isLoadingShow() {
        return mBaseLoadingView != null && mBaseLoadingView.isShow();
    }
}
