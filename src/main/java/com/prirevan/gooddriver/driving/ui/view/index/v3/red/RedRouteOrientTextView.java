/*
 * Draws the red theme's trip panel: a clock at the top, then bar and value rows for water
 * temperature or average fuel, current fuel, and driving time. Values come from
 * AbsRedLineTextView. onDraw picks a painter for the orientation and lets it lay out rows from
 * fixed fractions of the view height. The portrait painter centres text on a 600-unit grid. The
 * landscape painter uses a 544-unit grid, left-aligns text at 35% of the width, and indents the
 * current-fuel bar. Changing the orientation drops the painter, so the next draw builds the
 * matching one. Each painter reuses one RectF, rewriting it for every row.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.red;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.ValueFormatter;
import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.tool.DisplayUtil;
import com.prirevan.gooddriver.ui.custom.AttrsConfig;

import java.util.Date;

public class RedRouteOrientTextView extends AbsRedLineTextView
{
    /**
     * 0 selects portrait and any other value selects landscape, as decided in ensurePainter.
     */
    private int orientation;

    /**
     * Built lazily on first draw and cleared on orientation change.
     */
    private AbsPainter painter;

    public RedRouteOrientTextView(Context context, int orientation)
    {
        super(context);
        initDefaults();
        // The field starts at 0, so passing 0 here changes nothing and portrait is used.
        setOrientation(orientation);
    }

    public RedRouteOrientTextView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RedRouteOrientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initDefaults();
        // The orientation is read from the XML attributes rather than passed by the caller.
        setOrientation(AttrsConfig.getOrientation(context, attrs));
    }

    private void initDefaults()
    {
    }

    private void ensurePainter()
    {
        if (painter != null)
        {
            return;
        }

        // Inner painter classes read the outer view's values and shared Paint, so no state is
        // copied into them.
        painter = orientation == 0 ? new PortraitPainter() : new LandscapePainter();
    }

    private void setOrientation(int orientation)
    {
        if (this.orientation != orientation)
        {
            if (painter != null)
            {
                // Discarding the painter makes ensurePainter rebuild it for the new orientation on
                // the next draw.
                painter = null;
            }

            this.orientation = orientation;
            invalidate();
        }
    }

    @Override
    public void setValues(float EctOrWaterHeat, float AvgGas, float NowGas, int TimeLength)
    {
        // Only delegates, so the stored values and redraw come from the parent.
        super.setValues(EctOrWaterHeat, AvgGas, NowGas, TimeLength);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Must run before the painter is used, because the painter field is null on the first draw
        // and after an orientation change.
        ensurePainter();
        painter.drawPainter(canvas);
    }

    @Override
    public void setCurrentTime(Date date)
    {
        super.setCurrentTime(date);
    }

    @Override
    public void setIsSupportEct(boolean isSupportEct)
    {
        super.setIsSupportEct(isSupportEct);
    }

    @Override
    public void setThemeResource(ThemeResource themeResource)
    {
        super.setThemeResource(themeResource);
    }

    private abstract class AbsPainter
    {
        RectF bounds;

        public final void drawPainter(Canvas canvas)
        {
            // Allocated once and then reused on every draw.
            if (bounds == null)
            {
                bounds = new RectF();
            }
            final int w = getWidth();
            final int h = getHeight();
            // Covers the whole view with left and top at 0. The row code relies on this when it
            // uses totalW as an absolute right edge.
            bounds.set(w * 0, h * 0, w * 1, h * 1);
            // drawContent overwrites bounds for each row it draws, so its contents after the call
            // are not the full view.
            drawContent(canvas, bounds);
        }

        protected abstract void drawContent(Canvas canvas, RectF bounds);
    }

    private class PortraitPainter extends AbsPainter
    {
        /**
         * Draws the background first, then the red fill over it, then the label, so the label
         * stays visible.
         */
        private void drawBarRow(Canvas canvas, RectF bounds, float percent, String text)
        {
            drawBackground(canvas, bounds);
            if (percent > 0)
            {
                titlePaint7.setColor(BAR_COLOR);
                // Fill width is proportional. For example, a width of 300 and percent 0.4 fill 120
                // px. A percent of 0 or below draws no fill.
                canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * percent, bounds.bottom, titlePaint7);
            }

            titlePaint7.setTextAlign(Paint.Align.CENTER);
            titlePaint7.setColor(TEXT_COLOR);
            titlePaint7.setTextSize(baseTextScale(23.759998f));
            titlePaint7.setTextSkewX(-0.3f);
            titlePaint7.setTextScaleX(0.75f);
            final float textSize = fontSizeScale(23.759998f);
            // x is half of the right edge, which is the row centre because left is 0. y is the
            // row's middle plus half the scaled size minus fontHeightScale's offset, which places
            // the baseline so the text sits vertically centred.
            canvas.drawText(text, bounds.right / 2, bounds.top + bounds.height() / 2 + textSize / 2 - fontHeightScale(23.759998f), titlePaint7);
        }

        private void drawRightText(Canvas canvas, RectF bounds, String text)
        {
            titlePaint7.setTextAlign(Paint.Align.RIGHT);
            titlePaint7.setColor(Color.WHITE);
            titlePaint7.setTextSize(baseTextScale(26.73f));
            titlePaint7.setTextSkewX(-0.3f);
            titlePaint7.setTextScaleX(0.75f);
            final float textSize = fontSizeScale(26.73f);
            // Right-aligned and inset 20 dp from the right edge, so the clock hugs the top-right
            // corner.
            canvas.drawText(text, bounds.right - DisplayUtil.dpToPx(getContext(), 20.0f), bounds.top + bounds.height() / 2 + textSize / 2 - fontHeightScale(26.73f), titlePaint7);
        }

        private void drawCenteredValue(Canvas canvas, RectF bounds, String text, float baseTextSize)
        {
            titlePaint7.setTextAlign(Paint.Align.CENTER);
            titlePaint7.setColor(Color.WHITE);
            titlePaint7.setTextSize(baseTextScale(baseTextSize));
            titlePaint7.setTextSkewX(-0.3f);
            titlePaint7.setTextScaleX(0.75f);
            final float textSize = fontSizeScale(baseTextSize);
            canvas.drawText(text, bounds.right / 2, bounds.top + bounds.height() / 2 + textSize / 2 - fontHeightScale(baseTextSize), titlePaint7);
        }

        @Override
        protected void drawContent(Canvas canvas, RectF bounds)
        {
            final float startX = bounds.left;
            final float startY = bounds.top;
            final float totalH = bounds.height();
            final float totalW = bounds.width();

            // On a 600 px view each value row is 58 px tall.
            final float rowH = 58 * totalH / 600f;

            final String date = getNowTime();
            if (date != null)
            {
                // The clock row is the top 54/600 of the height. It is drawn only after
                // setCurrentTime has supplied a time.
                bounds.set(startX, startY, totalW, 54 * totalH / 600f + startY);
                drawRightText(canvas, bounds, date);
            }

            // 行
            {
                // Rows start 335/600 down: 335 + 3×24 for the bars + 2×58 for the value rows + 77
                // for the last row = 600, so the stack ends exactly at the bottom.
                final float startY2 = startY + 335 * totalH / 600f;
                final float barH = 24 * totalH / 600f;
                float startY3, endY;

                startY3 = startY2;
                endY = startY3 + barH;
                bounds.set(startX, startY2, startX + totalW, endY);
                float value;
                String text;
                // When water temperature is supported the first bar shows it against 120,
                // otherwise average fuel against 20. The value row below follows the same choice.
                if (getIsSupportEct())
                {
                    value = getEctPercent();
                    text = "水温";
                }
                else
                {
                    value = getAvgFuelPercent();
                    text = "平均油耗";
                }
                drawBarRow(canvas, bounds, value, text);

                startY3 = endY;
                endY = startY3 + rowH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawCenteredValue(canvas, bounds, getIsSupportEct() ? ValueFormatter.formatDecimal(getEctValue()) : ValueFormatter.formatSpeed(getAvgFuelValue()), 57.42f);

                startY3 = endY;
                endY = startY3 + barH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawBarRow(canvas, bounds, getNowFuelPercent(), "瞬时油耗");

                startY3 = endY;
                endY = startY3 + rowH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawCenteredValue(canvas, bounds, ValueFormatter.formatSpeed(getNowFuelValue()), 57.42f);

                startY3 = endY;
                endY = startY3 + barH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawBarRow(canvas, bounds, getTimeLengthPercent(), "驾驶时长");

                startY3 = endY;
                // The last value row is taller than the others at 77/600, using up the remaining
                // height.
                endY = startY3 + totalH * 77 / 600f;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawCenteredValue(canvas, bounds, ValueFormatter.formatDuration(getTimeLength()), 57.42f);
            }
        }
    }

    private class LandscapePainter extends AbsPainter
    {
        /**
         * Same order as the portrait version, but the label is left-aligned at 35% of the right
         * edge instead of centred.
         */
        private void drawBarRow(Canvas canvas, RectF bounds, float percent, String text)
        {
            drawBackground(canvas, bounds);
            if (percent > 0)
            {
                titlePaint7.setColor(BAR_COLOR);
                canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * percent, bounds.bottom, titlePaint7);
            }

            titlePaint7.setTextAlign(Paint.Align.LEFT);
            titlePaint7.setColor(TEXT_COLOR);
            titlePaint7.setTextSize(baseTextScale(25.199999f));
            titlePaint7.setTextSkewX(-0.3f);
            titlePaint7.setTextScaleX(0.75f);
            final float textSize = fontSizeScale(25.199999f);
            // The bar may be indented, yet the text x still uses 35% of the right edge, so the
            // label position ignores the indent.
            canvas.drawText(text, bounds.right * 0.35f, bounds.top + bounds.height() / 2 + textSize / 2 - fontHeightScale(25.199999f), titlePaint7);
        }

        private void drawRightText(Canvas canvas, RectF bounds, String text)
        {
            titlePaint7.setTextAlign(Paint.Align.RIGHT);
            titlePaint7.setColor(Color.WHITE);
            titlePaint7.setTextSize(baseTextScale(31.5f));
            titlePaint7.setTextSkewX(-0.3f);
            titlePaint7.setTextScaleX(0.75f);
            final float textSize = fontSizeScale(31.5f);
            // Same corner placement as portrait, with a larger base size of 31.5.
            canvas.drawText(text, bounds.right - DisplayUtil.dpToPx(getContext(), 20.0f), bounds.top + bounds.height() / 2 + textSize / 2 - fontHeightScale(31.5f), titlePaint7);
        }

        private void drawCenteredValue(Canvas canvas, RectF bounds, String text, float baseTextSize)
        {
            titlePaint7.setTextAlign(Paint.Align.LEFT);
            titlePaint7.setColor(Color.WHITE);
            titlePaint7.setTextSize(baseTextScale(baseTextSize));
            titlePaint7.setTextSkewX(-0.3f);
            titlePaint7.setTextScaleX(0.75f);
            final float textSize = fontSizeScale(baseTextSize);
            canvas.drawText(text, bounds.right * 0.35f, bounds.top + bounds.height() / 2 + textSize / 2 - fontHeightScale(baseTextSize), titlePaint7);
        }

        @Override
        protected void drawContent(Canvas canvas, RectF bounds)
        {
            final float startX = bounds.left;
            final float startY = bounds.top;
            final float totalH = bounds.height();
            final float totalW = bounds.width();

            // Row heights come from a 544-unit grid: 100 + 40 + 94 + 40 + 94 + 40 + 136 = 544, so
            // the rows fill the full height.
            final float headerH = 100 * totalH / 544f;
            final float rowH = 94 * totalH / 544f;
            final float barSpaceH = 40 * totalH / 544f;

            final String date = getNowTime();
            if (date != null)
            {
                bounds.set(startX, startY, startX + totalW, startY + headerH);
                drawRightText(canvas, bounds, date);
            }

            // 行
            {
                final float startY2 = startY + headerH;
                final float barH = 40 * totalH / 544f;
                float startY3, endY;
                // 瞬时油耗条左侧缩进
                final float barW = (float) (totalH / 2f * (1 - Math.cos(Math.toRadians(30))));

                startY3 = startY2;
                endY = startY3 + barH;
                bounds.set(startX, startY2, startX + totalW, endY);
                float value;
                String text;
                if (getIsSupportEct())
                {
                    value = getEctPercent();
                    text = "水温";
                }
                else
                {
                    value = getAvgFuelPercent();
                    text = "平均油耗";
                }
                drawBarRow(canvas, bounds, value, text);

                startY3 = endY;
                endY = startY3 + rowH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawCenteredValue(canvas, bounds, getIsSupportEct() ? ValueFormatter.formatDecimal(getEctValue()) : ValueFormatter.formatSpeed(getAvgFuelValue()), 59.219997f);

                startY3 = endY;
                endY = startY3 + barSpaceH;
                // Only the current-fuel row is shifted right by barW, so both its background and
                // its fill start from the indent.
                bounds.set(startX + barW, startY3, startX + totalW, endY);
                drawBarRow(canvas, bounds, getNowFuelPercent(), "瞬时油耗");

                startY3 = endY;
                endY = startY3 + rowH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawCenteredValue(canvas, bounds, ValueFormatter.formatSpeed(getNowFuelValue()), 59.219997f);

                startY3 = endY;
                endY = startY3 + barSpaceH;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawBarRow(canvas, bounds, getTimeLengthPercent(), "驾驶时长");

                startY3 = endY;
                // The last row takes the remaining 136/544 of the height.
                endY = startY3 + totalH * 136 / 544f;
                bounds.set(startX, startY3, startX + totalW, endY);
                drawCenteredValue(canvas, bounds, ValueFormatter.formatDuration(getTimeLength()), 59.219997f);
            }
        }
    }

}
