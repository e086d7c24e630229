/*
 * A ScrollView that runs the standard touch scrolling only while isScrollable is set; each
 * constructor sets it to true.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomNoScrollScrollView extends ScrollView {

    private boolean isScrollable = false;

    public CustomNoScrollScrollView(Context context) {
        super(context);
        isScrollable = true;
    }

    public CustomNoScrollScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isScrollable = true;
    }

    public CustomNoScrollScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isScrollable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false declines the event, so dragging does not scroll the view.
            return false;
        }

    }
}
