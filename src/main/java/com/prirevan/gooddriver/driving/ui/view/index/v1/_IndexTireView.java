/*
 * Draws four tire readings around the view's centre, each with an optional shared unit line below
 * it. Every constructor fills a four-slot array. setTireValue and setUnit update a slot's text and
 * highlight, or the unit, then request a redraw. onDraw paints the inherited content first, then
 * places each slot on a circle at 0.6 of getRadius(). Highlighted slots draw both value and unit
 * in the alert colour.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class _IndexTireView extends AbsIndexValueTextViewV1 {

    private static final int alertColor = Color.parseColor("#FF0000");
    private static final int normalColor = AbsIndexTextViewV1.highlightColor;

    private static class TireSlot {
        /**
         * @return 根据index调整
         */
        float getAngle() {
            // Canvas y grows downward, so 210 and 330 degrees land upper-left and upper-right, 150
            // lands lower-left, and 390 (same sine and cosine as 30) lands lower-right.
            switch (index) {
                case 0:
                    return 210;
                case 1:
                    return 330;
                case 2:
                    return 150;
                case 3:
                    return 390;
            }
            return 0;
        }

        private final int index;
        private String text;
        private boolean highlighted;

        private TireSlot(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setValue(String text, boolean highlighted) {
            this.text = text;
            this.highlighted = highlighted;
        }

        public String getText() {
            return text;
        }

        public boolean isHighlighted() {
            return highlighted;
        }
    }

    private TireSlot[] tires;
    private String unit;

    public _IndexTireView(@NonNull Context context) {
        super(context);
        initTires();
    }

    public _IndexTireView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTires();
    }

    public _IndexTireView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTires();
    }

    private void initTires() {
        tires = new TireSlot[4];
        for (int i = 0; i < tires.length; ++i) {
            tires[i] = new TireSlot(i);
        }
    }

    public void setTireValue(int index, String text, boolean highlighted) {
        // Indices outside 0 to 3 are ignored and no redraw is requested.
        if (index < 0 || index >= tires.length) {
            return;
        }

        tires[index].setValue(text, highlighted);

        invalidate();
    }

    private void drawTires(Canvas canvas) {
        valuePaint2.setTextSize(baseTextScale(30));
        titlePaint4.setTextSize(baseTextScale(16));
        float autoDrawTextSize = scaleByValueHeight(30);
        float unitDistance = fontSizeScale(16);

        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        // If getRadius() returns 200 on a 400x400 view, distance is 120; slot 0 at 210 degrees
        // lands at x = 200 - 103.9 = 96.1 and y = 200 - 60 = 140, before the text offset is added.
        float distance = getRadius() * 0.6F;
        for (TireSlot slot : tires) {
            double rad = Math.toRadians(slot.getAngle());
            float x = (float) (cx + distance * Math.cos(rad));
            float y = (float) (cy + distance * Math.sin(rad)) + autoDrawTextSize / 2;
            int i = slot.getIndex();
            // The lower slots move up by a full text height, so upper baselines end half a height
            // below their point and lower ones half a height above it; with a text height of 30
            // that is +15 and -15.
            if (i == 2 || i == 3) {
                y -= autoDrawTextSize;
            }
            valuePaint2.setColor(slot.isHighlighted() ? alertColor : normalColor);
            // text
            canvas.drawText(slot.getText() == null ? "--" : slot.getText(), x, y, valuePaint2);
            if (unit != null) {
                titlePaint4.setColor(slot.isHighlighted() ? alertColor : normalColor);
                canvas.drawText(unit, x, y + unitDistance, titlePaint4);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTires(canvas);
    }

    public void setUnit(String unit) {
        // The redraw is skipped when the unit is unchanged, including null to null.
        if (unit == null) {
            if (this.unit == null) {
                return;
            }
        } else if (unit.equals(this.unit)) {
            return;
        }
        this.unit = unit;

        invalidate();
    }
}
