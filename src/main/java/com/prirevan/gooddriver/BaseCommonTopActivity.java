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

    private void bindTopButtons() {
        backButton = getLeftImageButton();
        topButton = getCenterTextView();
        rightButton = getRightTextView();
        CommonTopClickListener listener = new CommonTopClickListener(this);
        if (topButton != null) topButton.setOnClickListener(listener);
        if (rightButton != null) rightButton.setOnClickListener(listener);
    }

    /**
     * Enables or disables the title and right-button clicks.
     */
    public final void setTopViewEnabled(boolean enabled) {
        clickable = enabled;
    }

    public final View getTopRightView() {
        return rightButton;
    }

    /** Enables or disables the back button of the bar (e.g. while a device is written). */
    public final void setBackEnabled(boolean enabled) {
        if (backButton != null) backButton.setEnabled(enabled);
    }

    public final void setRightEnabled(boolean enabled) {
        if (rightButton != null) rightButton.setEnabled(enabled);
    }

    protected void onAboutClick() {
    }

    /** The right button of the bar; by default the page's onRightClick. */
    protected void onRightButtonClick() {
        onTopRightClick();
    }

    protected void onTopRightClick() {
        onRightClick();
    }

    /** Back (key or bar button): pages that keep settings save them first, then close. */
    @Override
    protected void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
    }

    protected void saveAndFinish() {
        finishWithSave();
    }

    protected void finishWithSave() {
        finish();
    }

    public final void showProgressView() {
        showLoading(getString(R.string.common_loading));
    }

    public final void showProgressView(int resId) {
        showLoading(getString(resId));
    }
}
