/*
 * A gesture-aware FrameLayout that can draw itself mirrored top to bottom.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ReflectFrameLayout extends GestureFrameLayout {

    public ReflectFrameLayout(Context context) {
        super(context);
    }

    public ReflectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isShowReflect = false;

    public boolean isShowReflect() {
        return isShowReflect;
    }

    public void setShowReflect(boolean showReflect) {
        if (isShowReflect == showReflect) {
            return;
        }
        isShowReflect = showReflect;
        // ViewGroups skip onDraw while willNotDraw is set, so drawing is enabled only while the
        // mirror is on.
        setWillNotDraw(!isShowReflect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowReflect) {
            // Flips the y axis about the view's center; touch coordinates given to the gesture
            // handler are not flipped.
            canvas.scale(1, -1, getWidth() / 2f, getHeight() / 2f);
        }
        super.onDraw(canvas);
    }
}
