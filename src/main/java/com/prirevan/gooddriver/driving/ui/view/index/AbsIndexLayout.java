/*
 * Lets a subclass split its area into typed regions and report which one was tapped. onTouchEvent
 * records the region under ACTION_DOWN and drops it if ACTION_UP lands in a different one. The
 * platform's click handling then calls performClick, which hands the kept region to the listener
 * only when no ordinary click listener has handled the click.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

@SuppressLint("ClickableViewAccessibility")
public abstract class AbsIndexLayout extends FrameLayout
{
    private static final int TYPE_NONE = -1;

    public interface OnRectClickListener
    {
        boolean onRectClick(int rectType);
    }

    private int mDownRectType = TYPE_NONE;

    private OnRectClickListener mListener;

    public AbsIndexLayout(@NonNull Context context)
    {
        super(context);
    }

    public AbsIndexLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AbsIndexLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses map a touch to a region type; this default returns TYPE_NONE, so no region click
     * fires unless it is overridden.
     */
    protected int getClickRectType(MotionEvent event)
    {
        return TYPE_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mDownRectType = getClickRectType(event);
                break;
            case MotionEvent.ACTION_UP:
                // Runs before super.onTouchEvent, whose ACTION_UP handling leads to performClick,
                // so the click sees the updated region.
                if (mDownRectType != getClickRectType(event))
                    mDownRectType = TYPE_NONE;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick()
    {
        boolean handled = super.performClick();
        if (!handled && mDownRectType != TYPE_NONE && mListener != null && mListener.onRectClick(mDownRectType))
        {
            playSoundEffect(SoundEffectConstants.CLICK);
            handled = true;

            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }

        return handled;
    }

    public void setOnRectClickListener(OnRectClickListener onRectClickListener)
    {
        // The view has to be clickable for its touch handling to reach performClick at all.
        if (!isClickable())
            setClickable(true);
        mListener = onRectClickListener;
    }
}
