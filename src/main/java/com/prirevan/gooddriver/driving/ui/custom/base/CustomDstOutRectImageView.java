/*
 * Keeps a rect, recomputed on each size change, for subclasses that draw with the inherited
 * DST_OUT paint. The rect is a square centred in the view whose side is the shorter dimension,
 * widened by one pixel on every edge.
 */
package com.prirevan.gooddriver.driving.ui.custom.base;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

public abstract class CustomDstOutRectImageView extends BaseDstOutImageView {
    protected RectF rect;

    public CustomDstOutRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRect();
    }

    public CustomDstOutRectImageView(Context context) {
        super(context);
        initRect();
    }

    public CustomDstOutRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRect();
    }

    private void initRect() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Created lazily, so rect stays null until the first size change.
        if (rect == null) {
            rect = new RectF();
        }

        // Example: w=200 and h=100 give offset 50 and rect (49, -1, 151, 101).
        if (w >= h) {
            float offset = (w - h) / 2f;
            rect.set(offset - 1, -1, w - offset + 1, h + 1);
        } else {
            float offset = (h - w) / 2f;
            rect.set(-1, offset - 1, w + 1, h - offset + 1);
        }
    }
}
