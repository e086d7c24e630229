/*
 * A ViewPager that can draw itself mirrored top-to-bottom, called the reflect state, and lets a
 * vertical swipe toggle that state. Touch events the pager does not intercept for paging go to an
 * OnBaseUpDownGestureListener, which the constructors register to call back fromDownToUp and
 * fromUpToDown. setShowReflect is the single place the state changes: it notifies the optional
 * listener, enables drawing and redraws. setScrollable(false) stops both paging and swipe
 * toggling, while setUpDownAvailable(false) stops only the toggling.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirevan.gooddriver.main.listener.OnBaseUpDownGestureListener;

/**
 * HUD图片滑动器
 *
 */
public class CustomHudViewPager extends ViewPager implements OnBaseUpDownGestureListener.OnUpDownListener {
    /**
     * Read by onDraw; change it only through setShowReflect so the listener and the will-not-draw
     * flag stay in step with it.
     */
    private boolean isShowReflect = false;

    private boolean upDownAvailable = true;// 上下滑动是否可用

    private OnShowReflectListener mOnShowReflectListener = null;

    private boolean isScrollable = true;// 是否可以滑动

    private final OnBaseUpDownGestureListener mOnBaseUpDownGestureListener = new OnBaseUpDownGestureListener();

    public CustomHudViewPager(Context context) {
        super(context);
        mOnBaseUpDownGestureListener.setOnUpDownListener(this);
        upDownAvailable = true;
    }

    public CustomHudViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnBaseUpDownGestureListener.setOnUpDownListener(this);
        upDownAvailable = true;
    }

    @Override
    public void fromDownToUp() {
        // Both swipe directions flip the state, so two swipes in a row, in any direction, return
        // to the normal view.
        if (upDownAvailable) {
            setShowReflect(!isShowReflect());
        }
    }

    @Override
    public void fromUpToDown() {
        if (upDownAvailable) {
            setShowReflect(!isShowReflect());
        }
    }

    public boolean isShowReflect() {
        return isShowReflect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShowReflect) {
            // Scaling y by -1 about the centre mirrors vertically: with height 200 the pivot is
            // 100, so a point at y=20 lands at y=180. The scale is not restored, so it also
            // applies to the pages the ViewPager draws afterwards.
            canvas.scale(1, -1, getWidth() / 2f, getHeight() / 2f);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            boolean b = super.onInterceptTouchEvent(ev);
            // Only events the ViewPager did not claim for a horizontal drag are offered to the
            // gesture helper; if the helper returns true, the rest of the gesture is taken from
            // the children.
            if (!b) {
                b = mOnBaseUpDownGestureListener.handleEvent(ev);
            }
            return b;
        } else {
            // Returning false while scrolling is disabled leaves events to the children and keeps
            // them from the gesture helper, so swipe toggling stops too.
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            return super.onTouchEvent(ev);
        } else {
            // Declining the event here keeps pages from being dragged.
            return false;
        }

    }

    /**
     * 设置倒影状态改变监听器
     *
     */
    public void setOnShowReflectListener(OnShowReflectListener l) {
        mOnShowReflectListener = l;
    }

    /**
     * 设置是否可以滑动
     *
     */
    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }

    public void setShowReflect(boolean isShowReflect) {
        // Acts only on a real change, so repeated calls with the same value neither notify the
        // listener nor redraw.
        if (this.isShowReflect != isShowReflect) {
            this.isShowReflect = isShowReflect;
            if (mOnShowReflectListener != null) {
                mOnShowReflectListener.onShowReflect(isShowReflect);
            }
            // A ViewGroup skips onDraw by default; clearing the flag while reflecting makes onDraw
            // run and apply the flip.
            setWillNotDraw(!isShowReflect);
            invalidate();
        }

    }

    /**
     * Affects only the swipe toggling; paging and setShowReflect keep working.
     */
    public void setUpDownAvailable(boolean upDownAvailable) {
        this.upDownAvailable = upDownAvailable;
    }

    /**
     * 倒影状态改变监听器
     *
     */
    public interface OnShowReflectListener {
        /**
         * Receives the new state after the field has changed and before the view is invalidated.
         */
        void onShowReflect(boolean isShowReflect);
    }

}
