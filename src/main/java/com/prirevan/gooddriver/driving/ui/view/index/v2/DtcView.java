/*
 * Draws the fault-code status by hand on a canvas: an icon bitmap followed by either 车况正常 or the
 * 发现 / count / 个故障码 sentence. In the sentence the count is larger and red, and the icon is tinted
 * red. setDtcCount stores the count and triggers both layout and redraw, because onMeasure derives
 * the width from the same texts and from the bitmap's aspect ratio at the current height. A
 * negative count gives zero width and nothing drawn. The bitmap is decoded in init, recycled on
 * detach and decoded again on attach; measure and draw both cope with it being null.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.util.LayerUtils;
import com.prirevan.gooddriver.driving.ui.util.RectFUtils;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;
import com.prirevan.gooddriver.util.ImageUtils;

/**
 * 发现 N 个故障码
 */
public class DtcView extends AbsIndexTextViewV2
{
    private Bitmap bitmap = null;
    /**
     * Reused destination rect, refitted on every draw.
     */
    private RectF bitmapRect = null;

    private int dtcCount = 0;

    private PorterDuffXfermode xfermode;

    public DtcView(Context context)
    {
        super(context);
        init();
    }

    public DtcView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public DtcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawDtc(Canvas canvas, int dtcCount)
    {
        // Nothing to draw without data, or while the bitmap is recycled.
        if (dtcCount < 0 || bitmap == null) return;

        final float height = getHeight();

        // The icon slot is as tall as the view and as wide as the bitmap's aspect ratio allows,
        // passed with the 0.6 factor. For example, a 40×20 bitmap in a 30px-high view gives a
        // 60×30 slot.
        RectFUtils.fitRectScaled(bitmapRect, height * bitmap.getWidth() / (float) bitmap.getHeight(), height, bitmap.getWidth(), bitmap.getHeight(), 0.6f);

        // Clears any xfermode left on the shared paint so the icon itself draws normally.
        titlePaint5.setXfermode(null);
        canvas.drawBitmap(bitmap, null, bitmapRect, titlePaint5);

        // One baseline is shared by all text runs, so the runs sit on one line even at different
        // sizes.
        float y = height / 2 + fontSizeScale(120) / 2 - fontHeightScale(120);
        // The gap after the icon is width / 0.6 * 0.2, one third of the icon's drawn width; a
        // 30px-wide icon leaves 10px.
        float x = bitmapRect.right + bitmapRect.width() / 0.6f * 0.2f;

        final String text;
        if (dtcCount == 0)
        {
            titlePaint5.setTextSize(baseTextScale(120));
            titlePaint5.setColor(Color.WHITE);
            text = "车况正常";
        } else
        {
            // With SRC_IN the red rect shows only where the icon already has pixels, so the icon
            // is tinted red rather than covered by a red box.
            titlePaint5.setXfermode(xfermode);
            titlePaint5.setColor(Color.RED);
            canvas.drawRect(bitmapRect, titlePaint5);
            titlePaint5.setXfermode(null);
            {
                titlePaint5.setTextSize(baseTextScale(120));
                titlePaint5.setColor(Color.WHITE);
                canvas.drawText("发现 ", x, y, titlePaint5);
                // x advances by each run's measured width, so the next run starts right after it.
                x += titlePaint5.measureText("发现 ");
                {
                    titlePaint5.setTextSize(baseTextScale(150));
                    titlePaint5.setColor(Color.RED);
                    final String countText = String.valueOf(dtcCount);
                    canvas.drawText(countText, x, y, titlePaint5);
                    x += titlePaint5.measureText(countText);
                }
                titlePaint5.setTextSize(baseTextScale(120));
                titlePaint5.setColor(Color.WHITE);
            }

            // The last run, like the zero-count text, is drawn by the shared drawText call below.
            text = " 个故障码";
        }
        canvas.drawText(text, x, y, titlePaint5);
    }

    private void init()
    {
        // Called before any drawing, ahead of the SRC_IN tint in drawDtc.
        LayerUtils.useSoftwareLayer(this);
        titlePaint5.setTextAlign(Paint.Align.LEFT);
        bitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_dtc);
        bitmapRect = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // At runtime the view starts at -1, which means zero width and nothing drawn.
        if (!isInEditMode())
            setDtcCount(-1);
        else
            setDtcCount(0);
    }

    @Override
    protected float getBaseTextLinkSize()
    {
        // Text scales are taken relative to the view's height.
        return getHeight();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (bitmap == null)
        {
            bitmap = ImageUtils.decodeResource(getResources(), R.drawable.index_v2_dtc);
            // Width depends on the bitmap, so a reload forces a new measure as well as a redraw.
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (bitmap != null)
        {
            // Freed on detach; drawDtc skips while it is null, and onAttachedToWindow decodes it
            // again.
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawDtc(canvas, dtcCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width;
        // A negative count or zero height collapses the view to zero width.
        if (dtcCount < 0 || height == 0)
        {
            width = 0;
        } else
        {
            float textWidth;
            if (dtcCount == 0)
            {
                titlePaint5.setTextSize(AbsIndexTextView.scaleByDensity(height, 120));
                textWidth = titlePaint5.measureText("车况正常");
            } else
            {
                titlePaint5.setTextSize(AbsIndexTextView.scaleByDensity(height, 120));
                // Both fixed parts are measured as one string at size 120, with two spaces (one
                // from each part). The digits are measured separately at 150, matching the sizes
                // drawDtc uses.
                textWidth = titlePaint5.measureText("发现  个故障码");
                titlePaint5.setTextSize(AbsIndexTextView.scaleByDensity(height, 150));
                textWidth += titlePaint5.measureText(String.valueOf(dtcCount));
            }
            if (bitmap != null)
                textWidth += (float) height * bitmap.getWidth() / (float) bitmap.getHeight();
            width = (int) (textWidth + 0.5f);
        }
        setMeasuredDimension(width, height);
    }

    public void setDtcCount(int dtcCount)
    {
        if (this.dtcCount == dtcCount)
            return;
        this.dtcCount = dtcCount;
        // Width changes with the number of digits and with the sign, so layout is requested, not
        // just a redraw.
        requestLayout();
        invalidate();
    }
}
