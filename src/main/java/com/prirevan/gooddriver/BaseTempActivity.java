package com.prirevan.gooddriver;

/**
 * Title-bar screen whose bar is set up through initTitle.
 */
public abstract class BaseTempActivity extends BaseCommonTopActivity {

    public final void initTitle(String title, String right, boolean showBack) {
        initTopView(title, right, showBack);
    }

    public final void initTitle(int titleResId, int rightResId, boolean showBack) {
        initTopView(titleResId, rightResId, showBack);
    }
}
