/*
 * Draws three left-aligned rows for driving duration, trip distance and fuel used, and centres the
 * block inside the view. setData stores the three values and calls invalidate only when one of
 * them changes. onDraw then lays the rows out from the current width and height. Every constructor
 * calls initPaints because drawInfo's x arithmetic depends on the left alignment set there.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * 路线（镜像时）
 */
public class MirrorRouteTextView extends AbsIndexValueTextViewV2 {
    private static final int labelColor = AbsIndexTextViewV2.dimColor;
    private static final int valueColor = AbsIndexTextViewV2.accentColor;

    private long duration = 0;
    private float distance = 0;
    private float fuel = 0;

    public MirrorRouteTextView(@NonNull Context context) {
        super(context);
        initPaints();
    }

    public MirrorRouteTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MirrorRouteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void drawInfo(Canvas canvas) {
        valuePaint3.setTextSize(baseTextScale(36));
        titlePaint6.setTextSize(baseTextScale(26));
        float valueHeight = scaleByValueHeight(36);
        int childHeight = getHeight();
        // The leftover height is split into five equal gaps around three rows, and the first
        // baseline sits two gaps plus one value height down. Example: height 300 and valueHeight
        // 40 give offset (300-120)/5 = 36, so the baselines fall at 112, 188 and 264.
        float offset = (childHeight - valueHeight * 3) / (3.0f + 2.0f);
        int linePadding = DisplayUtil.dpToPx(getContext(), 5);
        String sDuration = ValueFormatter.formatDuration(duration);
        String sDistance = ValueFormatter.formatAdaptiveAlt(distance);
        String sFuel = ValueFormatter.formatAdaptive(fuel);
        float w1 = titlePaint6.measureText("驾驶时长：");
        float w2 = titlePaint6.measureText("km");
        float w3 = valuePaint3.measureText(sDuration);
        float w4 = valuePaint3.measureText(sDistance);
        float w5 = valuePaint3.measureText(sFuel);
        // This is the widest value column, counting the "km" width for the distance and fuel rows
        // but not for duration. Adding the label width w1 to it centres the whole block
        // horizontally.
        float w = Math.max(Math.max(w3, w4 + w2), w5 + w2);
        float x = (getWidth() - w - w1) / 2.0f;
        float y = offset * 2.0f + valueHeight;
        canvas.drawText("驾驶时长：", x, y, titlePaint6);
        // All three values share this x so the columns line up, although only the first label is
        // measured.
        float valueX = w1 + linePadding / 3.0f + x;
        canvas.drawText(sDuration, valueX, y, valuePaint3);
        y = y + offset + valueHeight;
        canvas.drawText("本次里程：", x, y, titlePaint6);
        canvas.drawText(sDistance, valueX, y, valuePaint3);
        // The unit sits a full linePadding after the distance value, while each value sits a third
        // of linePadding after its label.
        canvas.drawText("km", w4 + linePadding + valueX, y, titlePaint6);
        y = y + offset + valueHeight;
        canvas.drawText("本次油耗：", x, y, titlePaint6);
        canvas.drawText(sFuel, valueX, y, valuePaint3);
        canvas.drawText("L ", valueX + (w5 + linePadding), y, titlePaint6);
    }

    private void initPaints() {
        titlePaint6.setColor(labelColor);
        valuePaint3.setColor(valueColor);
        titlePaint6.setTextAlign(Paint.Align.LEFT);
        valuePaint3.setTextAlign(Paint.Align.LEFT);
    }

    public void setData(long duration, float distance, float fuel) {
        // Floats are compared exactly, so any change in any value, however small, causes a
        // repaint.
        if (this.duration == duration && this.distance == distance && this.fuel == fuel) return;
        this.duration = duration;
        this.distance = distance;
        this.fuel = fuel;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawInfo(canvas);
    }
}
