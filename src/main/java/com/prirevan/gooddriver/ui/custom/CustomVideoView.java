/*
 * A VideoView whose measured width or height can be replaced through setViewSize. Each axis is
 * handled on its own, and a negative value keeps the size VideoView measured for that axis.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可根据设置的大小来显示
 */
public class CustomVideoView extends VideoView
{
    /**
     * -1 means no override; while both are negative, onMeasure keeps the result from super
     * unchanged.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public CustomVideoView(Context context)
    {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Under an UNSPECIFIED spec, getDefaultSize returns the stored size; under AT_MOST or
        // EXACTLY it returns the spec's size. So setViewSize(640, -1) inside an exactly 1080 px
        // wide parent still measures 1080 wide.
        if (mWidth >= 0 || mHeight >= 0)
        {
            int width, height;
            if (mWidth >= 0)
            {
                width = getDefaultSize(mWidth, widthMeasureSpec);
            }
            else
            {
                width = getMeasuredWidth();
            }
            if (mHeight >= 0)
            {
                height = getDefaultSize(mHeight, heightMeasureSpec);
            }
            else
            {
                height = getMeasuredHeight();
            }
            setMeasuredDimension(width, height);
        }
    }

    /**
     * 设置控件大小
     */
    public void setViewSize(int mWidth, int mHeight)
    {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
    }
}
