package com.prirevan.gooddriver.ui.custom;

import android.view.View;

/**
 * Scroll callbacks of CustomScrollView and CustomHorizontalScrollView.
 */
public interface OnScrollChangedListener {

    void onScrollChanged(View view, int l, int t, int oldl, int oldt);

    default void onOverScrolled(View view, int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    }
}
