package com.prirevan.gooddriver;

/**
 * Base of the older plain screens: the program's base activity plus the progress overlay under
 * the names those screens use.
 */
public abstract class BaseActivity extends com.prirevan.gooddriver.ui.activity.base.BaseActivity {

    /**
     * Shows the loading overlay with a string resource as its message.
     */
    public final void showProgressView(int resId) {
        showLoading(getString(resId));
    }

    public final void showProgressView(String message) {
        showLoading(message);
    }

    public final void hideProgressView() {
        hideLoading();
    }
}
