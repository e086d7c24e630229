/*
 * An image span that centres its drawable vertically in the line instead of resting it on the
 * baseline. getSize reports the bounds' right edge as the width and rewrites the line's font
 * metrics around the drawable's middle. draw then shifts the canvas so the drawable sits halfway
 * between the line's top and bottom.
 */
package com.prirevan.gooddriver.ui.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();
        // Example: with top 0, bottom 60 and a drawable bounds bottom of 40, transY is (60 - 0 -
        // 40) / 2 + 0 = 10, which leaves 10 px above and below.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Implementation of ReplacementSpan.getSize(), which returns the actual drawable size.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;

            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;

            // Example: a drawable 40 high and a font height of 32 give centerY 20, top 12 and
            // bottom 28, so ascent and top become -28 and descent and bottom become 12.
            int top = centerY - fontHeight / 4;
            int bottom = centerY + fontHeight / 4;

            fm.ascent = -bottom;
            fm.bottom = top;
            fm.top = -bottom;
            fm.descent = top;
        }
        return rect.right;
    }
}
