/*
 * Draws two readings on one line, fuel quantity in L and range in km, each as a dim label, a white
 * value and a dim unit. Placement follows the screen orientation, read in init and refreshed by
 * onConfigurationChanged. In portrait, fuel starts 20dp from the left and range ends 20dp from the
 * right. In landscape, fuel is centred in the left half and range starts at the middle. The item
 * drawers share titlePaint5 and set its size and colour for every run they draw. Any other
 * orientation value draws nothing.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * 油量：xx L 续航：xx km
 */
public class FliTextView extends AbsIndexTextViewV2
{

    private final static int labelColor = AbsIndexTextViewV2.dimColor;

    /**
     * Chooses the layout in drawContent and the text scale base in getBaseTextLinkSize.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private float distValue = 0f;
    private float oilValue = 0f;

    public FliTextView(Context context)
    {
        super(context);
        init();
    }

    public FliTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FliTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawContent(Canvas canvas)
    {
        float fontSize = fontSizeScale(18);
        // Baseline that roughly centres the 18-scaled text vertically; both items use it.
        float baseY = getHeight() / 2f + fontSize / 2 - 0.14f * fontSize;
        switch (orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT: // 垂直
            {
                // 20dp inset from both edges in portrait.
                float padding = DisplayUtil.dpToPx(getContext(), 20);

                drawCenterItem(canvas, padding, baseY, "油量：", ValueFormatter.formatDecimal(oilValue), "L");
                drawRightItem(canvas, getWidth() - padding, baseY, "续航：", ValueFormatter.formatDecimal(distValue), "km");
                break;
            }
            case Configuration.ORIENTATION_LANDSCAPE://水平
            {
                drawLeftItem(canvas, 0, baseY, "油量：", ValueFormatter.formatDecimal(oilValue), "L");
                drawCenterItem(canvas, getWidth() / 2f, baseY, "续航：", ValueFormatter.formatDecimal(distValue), "km");
                break;
            }
        }
    }

    private void drawLeftItem(Canvas canvas, float x, float y, String label, String value, String unitStr)
    {
        int padding = DisplayUtil.dpToPx(getContext(), 4);

        // Measures, without drawing, the same runs and gaps drawCenterItem will draw: label at 18,
        // half padding, value at 20, full padding, unit at 16.
        float leftStartX = 0;
        {
            titlePaint5.setTextSize(baseTextScale(18));
            leftStartX += titlePaint5.measureText(label);
            leftStartX += padding / 2f;
        }
        {
            titlePaint5.setTextSize(baseTextScale(20));
            leftStartX += titlePaint5.measureText(value);
            leftStartX += padding;
        }
        {
            titlePaint5.setTextSize(baseTextScale(16));
            leftStartX += titlePaint5.measureText(unitStr);
        }

        // Shifts the start so the item's centre lands on the centre of the left half. Width 800
        // and an item 200 wide starting from x 0 give a start of 200 - 100 = 100, spanning
        // 100..300 around 200.
        x += (getWidth() / 2f) / 2f - leftStartX / 2;
        drawCenterItem(canvas, x, y, label, value, unitStr);
    }

    private void drawCenterItem(Canvas canvas, float startX, float y, String label, String value, String unitStr)
    {
        // Draws left to right from startX. The alignment is reset here because drawRightItem
        // leaves the shared paint right-aligned.
        titlePaint5.setTextAlign(Paint.Align.LEFT);

        int padding = DisplayUtil.dpToPx(getContext(), 4);

        float x = startX;
        {
            titlePaint5.setTextSize(baseTextScale(18));
            titlePaint5.setColor(labelColor);
            canvas.drawText(label, x, y, titlePaint5);
            x += titlePaint5.measureText(label);
            // Half padding between label and value, full padding before the unit.
            x += padding / 2f;
        }
        {
            titlePaint5.setTextSize(baseTextScale(20));
            titlePaint5.setColor(Color.WHITE);
            canvas.drawText(value, x, y, titlePaint5);
            x += titlePaint5.measureText(value);
            x += padding;
        }
        {
            titlePaint5.setTextSize(baseTextScale(16));
            titlePaint5.setColor(labelColor);
            canvas.drawText(unitStr, x, y, titlePaint5);
        }
    }

    private void drawRightItem(Canvas canvas, float startX, float y, String label, String value, String unitStr)
    {
        // Right-aligned drawing walks backwards from startX: unit first, then value, then label.
        // Each run steps x left by its width and by the same gaps drawCenterItem uses.
        titlePaint5.setTextAlign(Paint.Align.RIGHT);

        int padding = DisplayUtil.dpToPx(getContext(), 4);

        float x = startX;
        {
            titlePaint5.setTextSize(baseTextScale(16));
            titlePaint5.setColor(labelColor);
            canvas.drawText(unitStr, x, y, titlePaint5);
            x -= titlePaint5.measureText(unitStr);
            x -= padding;
        }
        {
            titlePaint5.setTextSize(baseTextScale(20));
            titlePaint5.setColor(Color.WHITE);
            canvas.drawText(value, x, y, titlePaint5);
            x -= titlePaint5.measureText(value);
            x -= padding / 2f;
        }
        {
            titlePaint5.setTextSize(baseTextScale(18));
            titlePaint5.setColor(labelColor);
            canvas.drawText(label, x, y, titlePaint5);
        }
    }

    private void init()
    {
        Configuration configuration = getResources().getConfiguration();
        // Initial orientation; later changes arrive through onConfigurationChanged.
        orientation = configuration.orientation;
    }

    public void setValues(float oil, float dist)
    {
        // Redraws only when either value differs; the size does not depend on the values, so no
        // layout is requested.
        if (oilValue != oil || distValue != dist)
        {
            oilValue = oil;
            distValue = dist;
            invalidate();
        }
    }

    @Override
    protected float getBaseTextLinkSize()
    {
        // Text scales from half the width, 20% larger in landscape: width 600 gives 300 in
        // portrait and 360 in landscape.
        return (orientation == Configuration.ORIENTATION_LANDSCAPE ? 1.2f : 1f) * getWidth() / 2;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change triggers a redraw with the other layout.
        if (orientation != newConfig.orientation)
        {
            orientation = newConfig.orientation;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawContent(canvas);
    }
}
