package com.prirevan.gooddriver;

import com.prirevan.gooddriver.main.listener.OnBaseGestureListener;

/**
 * Swiping the day summary: right to left shows the older day, left to right the newer one.
 */
public class SwipeCallback implements OnBaseGestureListener.OnLeftRightListener {
    private final RouteActivity activity;

    public SwipeCallback(RouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void fromRightToLeft() {
        activity.loadOlderRoute();
    }

    @Override
    public void fromLeftToRight() {
        activity.loadNewerRoute();
    }
}
