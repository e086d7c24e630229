package com.prirevan.gooddriver;

import android.view.View;
import android.widget.TextView;

/**
 * Base of the older screens with a title bar. The bar is the program's one; the title and the
 * right button report to onAboutClick and onRightButtonClick through CommonTopClickListener, and
 * only while clickable is true. Back closes the screen.
 */
public abstract class BaseCommonTopActivity extends com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity {

    /** False blocks the title and right-button clicks, e.g. while a task runs. */
    boolean clickable = true;

    /** Views of the bar, set by initTopView; null before. */
    View backButton = null;
    View topButton = null;
    View rightButton = null;

    /**
     * Fills the bar: a title, an optional right button text (null hides it) and the back button.
     */
    public final void initTopView(String title, String right, boolean showBack) {
        setTopView(title, right, showBack);
        bindTopButtons();
    }

    public final void initTopView(int titleResId, int rightResId, boolean showBack) {
        setTopView(titleResId, rightResId, showBack);
        bindTopButtons();
    }

    /**
     * Same as initTopView(String, String, boolean).
     */
    public final void setTitleBar(String title, String right, boolean showBack) {
        initTopView(title, right, showBack);
    }

    private void bindTopButtons() {
        backButton = getLeftImageButton();
        topButton = getCenterTextView();
        rightButton = getRightTextView();
        CommonTopClickListener listener = new CommonTopClickListener(this);
        if (topButton != null) topButton.setOnClickListener(listener);
        if (rightButton != null) rightButton.setOnClickListener(listener);
    }

    public final TextView getTopTextView() {
        return getCenterTextView();
    }

    public final View getRightView() {
        return rightButton;
    }

    /**
     * Enables or disables the title and right-button clicks.
     */
    public final void setTopViewEnabled(boolean enabled) {
        clickable = enabled;
    }

    protected void onAboutClick() {
    }

    protected void onRightButtonClick() {
    }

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
