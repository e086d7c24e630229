/*
 * A ScrollView that passes its new vertical scroll offset to an optional OnScrollListener each
 * time the scroll position changes, after ScrollView's own handling; the horizontal offset and the
 * previous values are not reported.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    private final String TAG = "MainActivity";
    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Always reports the touch event as consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // ScrollView still handles the event; only its result is dropped, so parents never see the
        // event as unhandled.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    /**
     * Passing null stops reporting; only one listener is kept.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int top);
    }

}
