/*
 * A HorizontalScrollView whose touch scrolling can be switched off, and which forwards its scroll
 * and over-scroll callbacks to one optional listener. The scrollable flag comes from the
 * scrollable XML attribute, which defaults to true, or from setScrollable.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.prirevan.gooddriver.R;

public class CustomHorizontalScrollView extends HorizontalScrollView
{
    private boolean scrollable = true; // 是否滚动

    public CustomHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setScrollable(a.getBoolean(R.styleable.gooddriver_scrollable, true));
        a.recycle();

    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setScrollable(a.getBoolean(R.styleable.gooddriver_scrollable, true));
        a.recycle();
    }

    public CustomHorizontalScrollView(Context context)
    {
        super(context);
        setScrollable(true);
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    /**
     * A single listener that receives both onScrollChanged and onOverScrolled; null means no
     * callbacks are made.
     */
    private OnScrollChangedListener mListener = null;

    public void setOnScrollChangedListener(OnScrollChangedListener mListener)
    {
        this.mListener = mListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null)
            mListener.onScrollChanged(this, l, t, oldl, oldt); // 视图内部滚动
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        // Called when a scroll reaches or passes an edge; clampedX tells whether the horizontal
        // position was held at that edge.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (mListener != null)
            mListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY); // 视图到边界
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false leaves the touch unconsumed, so the view does not scroll by touch.
        // Scrolling from code and the listener callbacks still work.
        if (!scrollable)
            return false;
        return super.onTouchEvent(ev);
    }

}
