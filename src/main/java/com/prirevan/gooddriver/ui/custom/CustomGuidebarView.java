/*
 * Shows a vertical column of text labels and reports which label a finger is over. The text is one
 * string split on semicolons. onDraw gives each label an equal-height slot between the top and
 * bottom padding, and getTouchText maps a touch y to the same slots. onTouchEvent remembers the
 * last label so the listener is told only when the touched label changes.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirevan.gooddriver.R;

/**
 * 文本一行一行往下排
 *
 */
public class CustomGuidebarView extends View
{

    public interface OnTouchTextListener
    {
        void onTouchTextChanged(String text);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchTextListener mOnTouchTextListener;
    /**
     * Labels from splitting the paintText attribute on ';'. When no text was given this is null,
     * nothing is drawn and touches are not tracked.
     */
    private String[] texts = null;
    private Rect mTextRect = null;

    public CustomGuidebarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(a.getDimension(R.styleable.gooddriver_paintTextSize, 0), a.getColor(R.styleable.gooddriver_paintColor, Color.TRANSPARENT));
        setText(a.getString(R.styleable.gooddriver_paintText));
        a.recycle();
    }

    public CustomGuidebarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        init(a.getDimension(R.styleable.gooddriver_paintTextSize, 0), a.getColor(R.styleable.gooddriver_paintColor, Color.TRANSPARENT));
        setText(a.getString(R.styleable.gooddriver_paintText));
        a.recycle();
    }

    public CustomGuidebarView(Context context)
    {
        super(context);
        init(0, Color.TRANSPARENT);
        setText(null);
    }

    private void init(float textSize, int textColor)
    {
        setTextSize(textSize);
        setTextColor(textColor);
    }

    private void setText(String text)
    {
        this.texts = text == null ? null : text.split(";");
    }

    public void setTextColor(int color)
    {
        mPaint.setColor(color);
    }

    public void setTextSize(float textSize)
    {
        mPaint.setTextSize(textSize);
    }

    public void setOnTouchTextListener(OnTouchTextListener onTouchTextListener)
    {
        // Made clickable so the base onTouchEvent consumes the down event and the view keeps
        // receiving the move events of the gesture.
        setClickable(true);
        this.mOnTouchTextListener = onTouchTextListener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (texts == null || texts.length == 0)
            return;

        if (mTextRect == null)
            mTextRect = new Rect();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        float x, y;
        int textWidth, textHeight;

        float width = getWidth();
        float height = getHeight();

        // Height of each label's slot: with 300 px of height, no padding and three labels, each
        // slot is 100 px.
        float averageWeight = (height - paddingTop - paddingBottom) / texts.length;

        for (int i = 0; i < texts.length; i++)
        {
            final String text = texts[i];
            mPaint.getTextBounds(text, 0, text.length(), mTextRect);
            textWidth = mTextRect.width();
            textHeight = mTextRect.height();
            // 水平居中
            x = paddingLeft + (width - paddingLeft - paddingRight - textWidth) / 2F;
            // 垂直每等分，底部与等分对齐
            y = paddingTop + i * averageWeight + (textHeight + averageWeight) / 2;

            // The baseline sits half the text height below the slot's middle, which centres the
            // text: in a 100 px slot with 20 px tall text, label 0 gets y = 0 + (20 + 100) / 2 =
            // 60, spanning roughly 40 to 60. x centres the text between the left and right
            // padding.
            canvas.drawText(text, x, y, mPaint);
        }
    }

    /**
     * The label reported for the previous touch event, used to suppress repeat callbacks while the
     * finger stays in one slot.
     */
    private String mLastTouchText = null;

    private String getTouchText(float y, String[] texts)
    {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        // Holds the view height despite its name; the slots are computed exactly as in onDraw.
        float width = getHeight();
        float myWeight = (width - paddingTop - paddingBottom) / texts.length;

        for (int i = 0; i < texts.length; i++)
        {
            // 当前item的左上y坐标
            float ay = i * myWeight + paddingTop;

            // Returns the first slot whose bottom edge lies below y, so touches above the first
            // slot map to the first label and touches past the last slot return null. With three
            // 100 px slots, y = 150 gives label 1 and y = 310 gives null.
            if (y < ay + myWeight) // 在item区域内
                return texts[i];
        }

        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (texts != null && texts.length != 0)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN) // 按下时清空
                mLastTouchText = null;

            String currTouchText = getTouchText(event.getY(), texts);
            // A null result, from a touch below the last slot, never fires the listener but does
            // reset the last label, so moving back onto a label reports it again.
            if (currTouchText != null && !currTouchText.equals(mLastTouchText))
            {
                if (mOnTouchTextListener != null)
                    mOnTouchTextListener.onTouchTextChanged(currTouchText);
            }

            mLastTouchText = currTouchText;
        }

        return super.onTouchEvent(event);
    }

}
