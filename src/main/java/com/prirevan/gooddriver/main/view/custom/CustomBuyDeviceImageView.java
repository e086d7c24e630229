/*
 * Lets this image be moved inside its FrameLayout parent after a long press. The long-click
 * listener sets a drag flag. Until then, touches go to the normal ImageView handling, and that
 * handling is what detects the long press. Once the flag is set, each move rewrites the view's
 * left and top margins so that the point first touched stays under the finger, limited to the
 * parent's bounds. Any other action, such as up or cancel, clears the flag.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CustomBuyDeviceImageView extends ImageView {

    private final int STATUS_NONE = 0;
    private final int STATUS_DRAG = 1;

    int status = STATUS_NONE;

    public CustomBuyDeviceImageView(Context context) {
        super(context);

        init();
    }

    public CustomBuyDeviceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomBuyDeviceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it; from here on,
                // moves are handled by the margin code in onTouchEvent.
                status = STATUS_DRAG;
                return true;
            }
        });
    }

    private float offX = 0;
    private float offY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The touch point inside this view is kept so that, while dragging, the view does
                // not jump to put its top-left corner under the finger.
                offX = event.getX();
                offY = event.getY();

                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_NONE) {
                    // Before the long press, moves must still reach ImageView so its long-press
                    // timer can run.
                    return super.onTouchEvent(event);
                }
                // The casts here and below assume the parent is a FrameLayout; gravity is forced
                // to left and top so the margins are measured from that corner.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                params.gravity = Gravity.LEFT | Gravity.TOP;

                // Margins are relative to the parent, so remove the parent's screen offset.
                int[] parentLoc = new int[2];
                ((View) getParent()).getLocationOnScreen(parentLoc);
                float rawX = x - offX - parentLoc[0];
                if (rawX < 0) {
                    rawX = 0;
                } else {
                    // Example: a finger at raw x 500 with offX 20 and the parent at screen x 100
                    // gives 380; with a parent width of 400 and a view width of 60 the limit is
                    // 340, so the margin becomes 340.
                    int max = ((FrameLayout) getParent()).getWidth() - getWidth();
                    if (rawX > max) {
                        rawX = max;
                    }
                }
                params.leftMargin = (int) rawX;

                float rawY = y - offY - parentLoc[1];
                if (rawY < 0) {
                    rawY = 0;
                } else {
                    int max = ((FrameLayout) getParent()).getHeight() - getHeight();
                    if (rawY > max) {
                        rawY = max;
                    }
                }
                params.topMargin = (int) rawY;

                params.bottomMargin = 0;
                params.rightMargin = 0;
                setLayoutParams(params);
                return true;
            default:
                status = STATUS_NONE;
                return super.onTouchEvent(event);
        }
    }

}
