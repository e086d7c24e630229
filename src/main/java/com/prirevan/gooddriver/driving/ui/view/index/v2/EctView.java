/*
 * Draws a quarter-circle gauge: a background bitmap, and a cursor bitmap rotated about a pivot
 * near the bottom-right corner. It also draws the current value as a number along the cursor's
 * angle, plus C and H end labels. The ValueToDegrees built in init maps values 0–120 onto angles
 * 180–270 and holds the current value that setEctValue updates. Bitmaps are decoded lazily on each
 * draw and recycled on detach, so a draw after reattachment decodes them again.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.custom.base.ValueToDegrees;
import com.prirevan.gooddriver.driving.ui.util.PaintUtils;
import com.prirevan.gooddriver.driving.ui.util.RectFUtils;
import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.util.ImageUtils;

public class EctView extends AbsIndexTextViewV2
{
    private Bitmap cursorBitmap;
    private Bitmap bgBitmap;
    /**
     * Shared rect where both bitmaps are drawn, fitted each frame.
     */
    private final RectF bounds = new RectF();
    private Paint gaugePaint;
    private ValueToDegrees gauge;
    private Paint labelPaint;

    public EctView(Context context)
    {
        super(context);
        init();
    }

    public EctView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public EctView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawEct(Canvas canvas)
    {
        loadBitmaps();
        // If either decode yields null, nothing is drawn.
        if (cursorBitmap == null || bgBitmap == null)
            return;
        // Fits the background's aspect ratio into the view with the 0.6 factor. The cursor uses
        // the same bounds, so the two images line up.
        RectFUtils.fitRectScaled(bounds, getWidth(), getHeight(), bgBitmap.getWidth(), bgBitmap.getHeight(), 0.6f);
        drawGauge(canvas, bounds);
    }

    private void drawGauge(Canvas canvas, RectF bounds)
    {
        // Saved so the rotation applies only to the cursor, not to the text drawn after
        // restoreToCount.
        int count = canvas.save();
        canvas.drawBitmap(bgBitmap, null, bounds, gaugePaint);
        float ectValue = gauge.getCurrentValue();
        // The pivot is inset 10/210 of the box size from the bottom-right corner; a 210px box puts
        // it 10px in from each edge.
        float x = bounds.right - bounds.width() / 210F * 10;
        float y = bounds.bottom - bounds.height() / 210F * 10;
        // The value is clamped only for the angle, so out-of-range readings pin the cursor while
        // the printed number stays unclamped.
        float degrees = gauge.valueToAngle(gauge.clampValue(ectValue));
        // Rotation is relative to the starting angle, so at 180 degrees the cursor bitmap is drawn
        // unrotated.
        canvas.rotate(degrees - gauge.getFromDegrees(), x, y);
        canvas.drawBitmap(cursorBitmap, null, bounds, gaugePaint);
        canvas.restoreToCount(count);

        // The label sits one box width from the pivot along the cursor's angle. Canvas y grows
        // downward, so 180 degrees puts it at (x - width, y) to the left, and 270 puts it at (x, y
        // - width) above.
        double radius = bounds.width();
        double rad = Math.toRadians(degrees);
        float textX = (float) (x + radius * Math.cos(rad));
        float textY = (float) (y + radius * Math.sin(rad));

        labelPaint.setTextSize(baseTextScale(80));
        canvas.drawText(ValueFormatter.formatDecimal(ectValue), textX, textY, labelPaint);

        titlePaint5.setTextSize(baseTextScale(50));
        // Offset used to place the C and H labels relative to the ends of the arc.
        float titleY = fontSizeScale(50);
        {
            titlePaint5.setTextAlign(Paint.Align.CENTER);
            // C sits near the left end of the arc, centred horizontally; H sits just right of the
            // pivot near the top, left-aligned.
            canvas.drawText("C", bounds.left + bounds.width() * 0.18f, y - bounds.height() * 0.05f + titleY, titlePaint5);
        }
        {
            titlePaint5.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("H", x + bounds.width() * 0.05f, bounds.top + bounds.height() * 0.18f + titleY / 2, titlePaint5);
        }
    }

    private void init()
    {
        titlePaint5.setColor(Color.WHITE);

        gaugePaint = PaintUtils.createPaint();

        gauge = new ValueToDegrees.Builder()
                .setMinValue(0)
                .setMaxValue(120)
                .setFromDegrees(180)
                .setToDegrees(270)
                .setCurrentValue(0)
                .build();

        labelPaint = PaintUtils.createNumberPaint(getContext());
        labelPaint.setColor(Color.WHITE);

        // The layout editor shows a sample value of 65.
        if (isInEditMode())
        {
            initPaint();
        }
    }

    private void loadBitmaps()
    {
        // Decoded only when missing, so later draws reuse the bitmaps.
        if (cursorBitmap == null)
            cursorBitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_ect_cursor);
        if (bgBitmap == null)
            bgBitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_ect_bg);
    }

    private void recycleBitmaps()
    {
        if (cursorBitmap != null)
        {
            cursorBitmap.recycle();
            cursorBitmap = null;
        }
        if (bgBitmap != null)
        {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    public void initPaint()
    {
        setEctValue(65);
    }

    @Override
    public float getRadius()
    {
        // Scales the inherited radius down to 80%.
        return super.getRadius() * 0.8f;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Frees both bitmaps; drawEct reloads them on the next draw.
        recycleBitmaps();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawEct(canvas);
    }

    public void setEctValue(float value)
    {
        // Compared with the stored, unclamped value; no redraw when it is unchanged.
        if (value == gauge.getCurrentValue())
            return;
        gauge.setCurrentValue(value);
        invalidate();
    }
}
