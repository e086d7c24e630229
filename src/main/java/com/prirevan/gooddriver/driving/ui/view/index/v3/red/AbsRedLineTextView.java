/*
 * Holds the values shared by the red theme's bar-and-text gauges: coolant or water temperature,
 * average and current fuel use, a time length and a formatted clock string. It turns these into
 * fill fractions for subclasses to draw. Setters store values and request a redraw, and subclasses
 * read them back through the final getters during onDraw. A theme line image is loaded into a
 * BitmapHolder from a path, dropped when the view detaches, and reloaded when it attaches again.
 * drawBackground paints that image behind a bar, or a translucent red rectangle when no bitmap is
 * available.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.red;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.util.TypefaceLoader;
import com.prirevan.gooddriver.driving.ui.view.index.v3.BitmapHolder;
import com.prirevan.gooddriver.driving.ui.view.index.v3.theme.ThemeResource;
import com.prirevan.gooddriver.util.DateUtils;

import java.io.File;
import java.util.Date;

abstract class AbsRedLineTextView extends AbsRedTextView
{
    /**
     * Fill colour for the filled part of each bar; subclasses draw with it.
     */
    static final int BAR_COLOR = Color.parseColor("#B03232");

    /**
     * Same red as BAR_COLOR with alpha AA, so the fallback bar background is partly see-through.
     */
    private static final int BAR_BACKGROUND_COLOR = Color.parseColor("#AAB03232");
    static final int TEXT_COLOR = Color.parseColor("#E1BFBF");

    /**
     * Stays null until setCurrentTime runs, and the painters skip the clock row while it is null.
     */
    private String nowTime = null;
    private float ectValue = 0;
    private boolean supportEct = false;
    private float avgFuelValue = 0;
    private float nowFuelValue = 0;
    private int timeLength = 0;
    private BitmapHolder bitmapHolder;
    /**
     * Kept separately from the holder so the image can be rebuilt in onAttachedToWindow after
     * onDetachedFromWindow clears the holder.
     */
    private String linePath;

    AbsRedLineTextView(Context context)
    {
        super(context);
        init();
    }

    AbsRedLineTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    AbsRedLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
    }

    /**
     * No range checks are made, so the percent getters can go below 0 or above 1 for out-of-range
     * input.
     */
    public void setValues(float EctOrWaterHeat, float AvgGas, float NowGas, int TimeLength)
    {
        ectValue = EctOrWaterHeat;
        avgFuelValue = AvgGas;
        nowFuelValue = NowGas;
        timeLength = TimeLength;
        invalidate();
    }

    final void drawBackground(Canvas canvas, RectF bounds)
    {
        // Draws through titlePaint7, the same Paint the bar and text steps set up, so callers set
        // the colour again after this returns.
        Bitmap bitmap = BitmapHolder.bitmapOf(bitmapHolder);
        if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, null, bounds, titlePaint7);
        }
        else
        {
            titlePaint7.setColor(BAR_BACKGROUND_COLOR);
            canvas.drawRect(bounds, titlePaint7);
        }
    }

    final float getAvgFuelPercent()
    {
        // Full scale is 20, so an average of 10 gives 0.5 and 25 gives 1.25.
        return getAvgFuelValue() / 20;
    }

    final float getAvgFuelValue()
    {
        return avgFuelValue;
    }

    final float getEctPercent()
    {
        // Full scale is 120, so a reading of 90 gives 0.75.
        return getEctValue() / 120;
    }

    final float getEctValue()
    {
        return ectValue;
    }

    final boolean getIsSupportEct()
    {
        return supportEct;
    }

    final float getNowFuelPercent()
    {
        return getNowFuelValue() / 20;
    }

    final float getNowFuelValue()
    {
        return nowFuelValue;
    }

    final String getNowTime()
    {
        return nowTime;
    }

    final int getTimeLength()
    {
        return timeLength;
    }

    final float getTimeLengthPercent()
    {
        // The divisor is 7,200,000, which is two hours counted in milliseconds. For example,
        // 3,600,000 gives 0.5. The float literal keeps the division from being integer division.
        return getTimeLength() / (1000f * 3600 * 2);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Restores the line image only when a path was set earlier and the holder was cleared by a
        // detach.
        if (bitmapHolder == null && linePath != null)
            setLinePath(linePath);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After detaching, the holder is destroyed and cleared; a reattach loads the line again.
        BitmapHolder holder = this.bitmapHolder;
        if (holder != null)
        {
            holder.recycle();
            this.bitmapHolder = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    public void setCurrentTime(Date date)
    {
        // Formats as hour and minute on a 24-hour clock, for example 14:05.
        nowTime = DateUtils.formatDate(date, "HH:mm");
        invalidate();
    }

    public void setIsSupportEct(boolean isEctOrWaterHeat)
    {
        // No invalidate here, so the label and value switch only on the next redraw for another
        // reason.
        this.supportEct = isEctOrWaterHeat;
    }

    public final void setLinePath(String linePath)
    {
        this.linePath = linePath;
        // The existing holder is handed in together with the new path, and the result replaces it.
        bitmapHolder = BitmapHolder.holderWithPath(bitmapHolder, linePath);
        invalidate();
    }

    public void setThemeResource(ThemeResource themeResource)
    {
        // The theme's main file is used as the typeface, and only when it exists on disk.
        // Otherwise the current typeface stays.
        File typefaceFile = themeResource.getFile();
        if (typefaceFile != null && typefaceFile.exists())
        {
            setTypeface(TypefaceLoader.loadFile(typefaceFile));
        }

        // The bar background image is applied through setLinePath only if the theme provides the
        // file.
        File lineFile = themeResource.getFileByName("red_ins_bg_line.png");
        if (lineFile != null && lineFile.exists())
        {
            setLinePath(lineFile.getAbsolutePath());
        }
    }
}
