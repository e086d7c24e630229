/*
 * Adds the same top-to-bottom mirror drawing to GestureHudGridFrameLayout.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.graphics.Canvas;

import com.prirevan.gooddriver.model.bean.US_HUD_PAGE;

public class ReflectHudGridFrameLayout extends GestureHudGridFrameLayout {
    public ReflectHudGridFrameLayout(Context context, US_HUD_PAGE hudPage) {
        super(context, hudPage);
    }

    private boolean isShowReflect = false;

    public boolean isShowReflect() {
        return isShowReflect;
    }

    /**
     * Repeating the current value does nothing; a change toggles willNotDraw so onDraw runs only
     * while mirrored, and requests a redraw.
     */
    public void setShowReflect(boolean showReflect) {
        if (isShowReflect == showReflect) {
            return;
        }
        isShowReflect = showReflect;
        setWillNotDraw(!isShowReflect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scale -1 on y about the center point keeps the flipped content inside the view bounds.
        if (isShowReflect) {
            canvas.scale(1, -1, getWidth() / 2f, getHeight() / 2f);
        }
        super.onDraw(canvas);
    }
}
