/*
 * Draws one line of text centred in the view, at a size derived from the view's height, and
 * measures its own width to fit that text. When inflated, text and colour come from the paintText
 * and paintColor attributes; otherwise they come from setText and setTextColor. Until set, the
 * text is null, which means zero width and nothing drawn, and the colour is transparent.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.R;
import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexTextView;

public class MatchHeightTextView extends AbsIndexTextViewV2
{
    private String text;

    public MatchHeightTextView(Context context)
    {
        super(context);
        init();
    }

    public MatchHeightTextView(Context context, @Nullable AttributeSet attrs)
    {
        // Delegates so attributes are read in one place; the one-argument constructor reads none.
        this(context, attrs, 0);
    }

    public MatchHeightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        // A missing attribute leaves the colour transparent and the text null.
        setTextColor(typedArray.getColor(R.styleable.gooddriver_paintColor, Color.TRANSPARENT));
        setText(typedArray.getString(R.styleable.gooddriver_paintText));
        typedArray.recycle();
    }

    private void drawText(Canvas canvas, String text)
    {
        if (text == null) return;
        // Size 150 scaled against the height, the same size onMeasure measures with via
        // scaleByDensity.
        titlePaint5.setTextSize(baseTextScale(150));
        float textHeight = fontSizeScale(150);

        // Horizontal centring comes from the paint's CENTER alignment set in init; the baseline
        // offset centres the text vertically.
        canvas.drawText(text, getWidth() / 2f, (getHeight() / 2f) + (textHeight / 2) - fontHeightScale(150), titlePaint5);
    }

    private void init()
    {
        titlePaint5.setTextAlign(Paint.Align.CENTER);
        setText(null);
        setTextColor(Color.TRANSPARENT);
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
        drawText(canvas, text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width;
        if (text == null)
        {
            width = 0;
        } else
        {
            titlePaint5.setTextSize(AbsIndexTextView.scaleByDensity(height, 150));
            // Width is the text's measured width rounded to the nearest pixel; the height is taken
            // as given.
            width = (int) (titlePaint5.measureText(text) + 0.5f);
        }
        setMeasuredDimension(width, height);
    }

    public void setText(String text)
    {
        // TextUtils.equals treats two nulls as equal, so repeated values skip the redraw.
        if (!TextUtils.equals(this.text, text))
        {
            this.text = text;
            invalidate();
        }
    }

    public void setTextColor(int color)
    {
        // The colour lives on the shared paint itself, which is also what is compared here.
        if (titlePaint5.getColor() != color)
        {
            titlePaint5.setColor(color);
            invalidate();
        }
    }
}
