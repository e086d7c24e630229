/*
 * Stacks a TireImageView and a TireTextView, both filling the layout, and keeps them in step.
 * setWheel updates both and reveals the text view, while setShowTire sets the text view's
 * visibility and the image's cursor together. The text view's visibility is the one flag that
 * isTireShown reads. getClickRectType splits a touch into four quadrants numbered like the wheel
 * positions.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;

public class TireLayout extends AbsIndexLayout {

    private TireImageView imageView;
    private TireTextView textView;

    public TireLayout(@NonNull Context context) {
        super(context);

        initView();
    }

    public TireLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public TireLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView = new TireImageView(getContext());
        // The image view is added first, so the text view draws over it.
        addView(imageView, lp);
        textView = new TireTextView(getContext());
        /* 只要text显示了,那就是显示tire */
        textView.setVisibility(View.GONE);
        addView(textView, lp);
        /* init时默认不显示tire */
        setShowTire(false);
        if (isInEditMode()) showSample();
    }

    public void setWheel(int position, String value, boolean abnormal) {
        imageView.setWheelState(position, abnormal);
        textView.setWheel(position, value, abnormal);
        // Any wheel update makes the tires count as shown, but the image cursor is not switched on
        // here.
        if (textView.getVisibility() == View.GONE)
            textView.setVisibility(View.VISIBLE);
    }

    public boolean isTireShown() {
        return textView.getVisibility() == View.VISIBLE;
    }

    public void showSample() {
        setShowTire(true);
        setUnit("bar");
        setWheel(0, "2.5", true);
        setWheel(1, "3.5", false);
        setWheel(2, "3.5", false);
        setWheel(3, "3.5", false);
    }

    @Override
    protected int getClickRectType(MotionEvent event) {
        final float x = event.getX(), y = event.getY();
        final float w2 = getWidth() / 2.0f, h2 = getHeight() / 2.0f;
        // A touch exactly on a midpoint counts as the bottom row or the right column. Example: in
        // a 200x200 view, a touch at (150,50) returns 1.
        if (y < h2) {
            if (x < w2)
                return 0;
            else
                return 1;
        } else {
            if (x < w2)
                return 2;
            else
                return 3;
        }
    }

    public void setShowTire(boolean showTire) {
        int visibility = showTire ? View.VISIBLE : View.GONE;
        if (textView.getVisibility() != visibility) {
            textView.setVisibility(visibility);
        }
        // This runs on every call, and setShowCursor skips calls that change nothing.
        imageView.setShowCursor(showTire);
    }

    public void setUnit(String unit) {
        textView.setUnit(unit);
    }
}
