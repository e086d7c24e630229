package com.prirevan.gooddriver;

/**
 * Base of the older fragment screens: the program's fragment activity base.
 */
public abstract class BaseFragmentActivity extends com.prirevan.gooddriver.ui.activity.base.BaseFragmentActivity {

    /** The loading overlay with the common loading text. */
    public final void showLoading() {
        showLoading(getString(R.string.common_loading));
    }
}
