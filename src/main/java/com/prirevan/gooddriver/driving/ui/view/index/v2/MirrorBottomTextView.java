/*
 * Draws a bottom status line with up to two groups, each a dim label, a white value and a dim
 * unit. -100000f marks a reading as unset, and each setter redraws only on change. The left group
 * starts at 8% of the width and shows the water temperature, or the cost when no temperature is
 * set. The right group is right-aligned ending at 95% of the width. It shows fuel and range when
 * both are set, otherwise the cost when both water temperature and cost are set. Setting a reading
 * back to -100000f hides whatever depended on it.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.tool.DisplayUtil;

public class MirrorBottomTextView extends AbsIndexValueTextViewV2
{
    private static final int labelColor = AbsIndexTextViewV2.dimColor;

    /**
     * -100000f sentinel meaning unset; compared exactly in drawValues.
     */
    private float fuel = -100000f;

    private float range = -100000f;

    private float waterTemp = -100000f;

    private float cost = -100000f;

    public MirrorBottomTextView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public MirrorBottomTextView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MirrorBottomTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawValues(Canvas canvas)
    {
        // Sizes set once here apply to every run below: values at 100, labels and units at 70,
        // both scaled from the height.
        valuePaint3.setTextSize(baseTextScale(100));
        titlePaint6.setTextSize(baseTextScale(70));
        // Labels and units share centerY; values sit 1dp lower on valueY.
        float centerY = getHeight() / 2f + scaleByValueHeight(100) / 2f;
        float valueY = centerY + DisplayUtil.dpToPx(getContext(), 1);
        final int width = getWidth();
        final int padding = DisplayUtil.dpToPx(getContext(), 5);
        // 水温 或 费用
        if (waterTemp != -100000f || cost != -100000f)
        {
            titlePaint6.setTextAlign(Paint.Align.LEFT);
            valuePaint3.setTextAlign(Paint.Align.LEFT);
            final String valueStr;
            final String labelStr;
            final String unitStr;
            // The left group starts at 8% of the width: 80px for a 1000px view.
            float x = width * 80 / 1000f;

            // Water temperature wins when both are set; the cost may then appear on the right
            // instead.
            if (waterTemp != -100000f)
            {
                valueStr = ValueFormatter.formatDecimal(waterTemp);
                labelStr = "水温：";
                unitStr = "℃";
            } else
            {
                valueStr = ValueFormatter.formatDecimal(cost);
                labelStr = "费用：";
                unitStr = "元";
            }
            canvas.drawText(labelStr, x, centerY, titlePaint6);
            x += titlePaint6.measureText(labelStr);
            x += padding / 2f;

            canvas.drawText(valueStr, x, valueY, valuePaint3);
            x += valuePaint3.measureText(valueStr);
            x += padding;

            canvas.drawText(unitStr, x, centerY, titlePaint6);
        }

        // 油量 续航
        if (fuel != -100000f && range != -100000f)
        {
            titlePaint6.setTextAlign(Paint.Align.RIGHT);
            valuePaint3.setTextAlign(Paint.Align.RIGHT);
            // The right group ends 5% in from the right edge and is drawn from its end backwards:
            // 950 for a 1000px view.
            float x = width * 50 / 1000f;
            x = width - x;

            {
                canvas.drawText("km", x, centerY, titlePaint6);
                x -= titlePaint6.measureText("km");
                x -= padding;
            }
            {
                String valueStr = ValueFormatter.formatDecimal(range);
                canvas.drawText(valueStr, x, valueY, valuePaint3);
                x -= valuePaint3.measureText(valueStr);
                x -= padding / 2f;
            }
            {
                canvas.drawText("续航：", x, centerY, titlePaint6);
                x -= titlePaint6.measureText("续航：");
                // Another 5% of the width separates the range item from the fuel item.
                x -= width * 50 / 1000f;
            }
            {
                canvas.drawText("L", x, centerY, titlePaint6);
                x -= titlePaint6.measureText("L");
                x -= padding;
            }
            {
                String valueStr = ValueFormatter.formatDecimal(fuel);
                canvas.drawText(valueStr, x, valueY, valuePaint3);
                x -= valuePaint3.measureText(valueStr);
                x -= padding / 2f;
            }
            {
                canvas.drawText("油量：", x, centerY, titlePaint6);
            }
        } else if (waterTemp != -100000f && cost != -100000f)
        {
            titlePaint6.setTextAlign(Paint.Align.RIGHT);
            valuePaint3.setTextAlign(Paint.Align.RIGHT);
            float x = width * 50 / 1000f;
            x = width - x;

            {
                canvas.drawText("元", x, centerY, titlePaint6);
                x -= titlePaint6.measureText("元");
                x -= padding;
            }
            {
                // This cost uses formatFixed2, while the left group uses formatDecimal.
                String valueStr = ValueFormatter.formatFixed2(cost);
                canvas.drawText(valueStr, x, valueY, valuePaint3);
                x -= valuePaint3.measureText(valueStr);
                x -= padding;
            }
            {
                canvas.drawText("费用：", x, centerY, titlePaint6);
            }
        }
    }

    private void init()
    {
        titlePaint6.setColor(labelColor);
        valuePaint3.setColor(Color.WHITE);

        // Layout editor preview: temperature 0 on the left, fuel and range 0 on the right.
        if (isInEditMode())
        {
            setEctValue(0f);
            setFuelRange(0f, 0f);
        }
    }

    public void setFuelRange(float fuel, float range)
    {
        if (this.fuel != fuel || this.range != range)
        {
            this.fuel = fuel;
            this.range = range;
            invalidate();
        }
    }

    @Override
    protected float getBaseTextLinkSize()
    {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawValues(canvas);
    }

    public void setCost(float cost)
    {
        // Exact float compare; passing -100000f clears the cost.
        if (this.cost != cost)
        {
            this.cost = cost;
            invalidate();
        }
    }

    public void setEctValue(float waterTemp)
    {
        if (this.waterTemp != waterTemp)
        {
            this.waterTemp = waterTemp;
            invalidate();
        }
    }
}
