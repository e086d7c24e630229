/*
 * A ListView with three extras: it can freeze touch scrolling, it can measure to its full content
 * height when nested in a scroll view, and it has a load-more trigger. Its own scroll listener
 * calls onRefresh when the last row is visible, refresh is enabled, and neither the refreshing nor
 * the loading bit is set in the flags bitmask. Callers manage those bits with onRefreshStart,
 * onRefreshComplete and setLoading. An optional mask colour is painted over the whole list.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.prirevan.gooddriver.R;

public class CustomListView extends ListView
{

    private boolean scrollable = true;
    private boolean inScrollView = false;

    public CustomListView(Context context)
    {
        super(context);

        setScrollable(true);
        setInScrollView(false);
    }

    public CustomListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Reads the gooddriver attributes; scrollable defaults to true and inScrollView to false,
        // matching the one-argument constructor.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setScrollable(attributes.getBoolean(R.styleable.gooddriver_scrollable, true));
        setInScrollView(attributes.getBoolean(R.styleable.gooddriver_inScrollView, false));
        attributes.recycle();
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setScrollable(attributes.getBoolean(R.styleable.gooddriver_scrollable, true));
        setInScrollView(attributes.getBoolean(R.styleable.gooddriver_inScrollView, false));
        attributes.recycle();
    }

    /**
     * True only when the last row is on screen. Example: first 10, visible 5, total 15 gives 10+5
     * = 15, so true. An empty list or no visible rows gives false.
     */
    public static boolean isScrollToBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (totalItemCount == 0) return false;
        if (visibleItemCount == 0) return false;
        return (firstVisibleItem + visibleItemCount) == totalItemCount;
    }

    public static boolean isScrollToTop(int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        if (totalItemCount == 0) return false;
        if (visibleItemCount == 0) return false;
        return firstVisibleItem == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (scrollable) return super.dispatchTouchEvent(ev);
        // When not scrollable, MOVE events are reported as consumed without being dispatched, so
        // the list never drags; DOWN and UP still pass, so taps keep working.
        return (ev.getAction() == MotionEvent.ACTION_MOVE) ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Each flag is a distinct bit, so several can be set at once in flags.
     */
    private static final int FLAG_REFRESHING	= 1;
    private static final int FLAG_REFRESH_ENABLE = 2;
    private static final int FLAG_LOADING = 4;

    private Paint mMaskPaint = null;
    private OnRefreshListener mOnRefreshListener = null;

    private int flags = 0;

    public void setScrollable(boolean b)
    {
        scrollable = b;
    }

    public void setInScrollView(boolean b)
    {
        inScrollView = b;
    }

    public void setLoading(boolean f)
    {
        if (f) {
            addFlags(FLAG_LOADING);
        } else {
            clearFlags(FLAG_LOADING);
        }
    }

    public boolean isLoading()
    {
        return containFlags(FLAG_LOADING);
    }

    private void addFlags(int mask)
    {
        flags = flags | mask;
    }

    private void clearFlags(int mask)
    {
        flags = flags & ~mask;
    }

    private boolean containFlags(int mask)
    {
        // True only if every bit in mask is set.
        return (flags & mask) == mask;
    }

    public void setMaskColor(int color)
    {
        if (color == Color.TRANSPARENT)
        {
            mMaskPaint = null;
        }
        else
        {
            if (mMaskPaint == null) mMaskPaint = new Paint();
            mMaskPaint.setColor(color);
        }
        // The view's own drawing is switched on only while a mask exists, since draw() is what
        // paints it.
        setWillNotDraw(mMaskPaint == null);
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (inScrollView)
        {
            // The size is shifted right by 2 because a measure spec keeps its mode in the top two
            // bits. An AT_MOST spec this large lets the list measure every row, giving its full
            // height inside a scrolling parent.
            int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void draw(Canvas c)
    {
        super.draw(c);
        // Drawn after super.draw, so the mask covers the rows.
        if (mMaskPaint != null) c.drawRect(0, 0, getWidth(), getHeight(), mMaskPaint);
    }

    public void onRefreshStart()
    {
        addFlags(FLAG_LOADING);
        addFlags(FLAG_REFRESHING);
    }

    public void onRefreshComplete()
    {
        // This also clears a loading bit that was set through setLoading.
        clearFlags(FLAG_LOADING);
        clearFlags(FLAG_REFRESHING);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        mOnRefreshListener = listener;
        setRefreshEnable(listener != null);
        // Installs the wrapping scroll listener that fires onRefresh; this discards any scroll
        // listener set earlier, so a caller's own listener must be set after this call.
        setOnScrollListener(null);
    }

    public void setRefreshEnable(boolean f)
    {
        if (f) {
            addFlags(FLAG_REFRESH_ENABLE);
        } else {
            clearFlags(FLAG_REFRESH_ENABLE);
        }
    }

    @Override
    public void setOnScrollListener(final AbsListView.OnScrollListener onScrollListener)
    {
        super.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i)
            {
                if (onScrollListener != null) onScrollListener.onScrollStateChanged(absListView, i);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (onScrollListener != null) onScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                // onRefresh fires only if refresh is enabled, the last row is visible, and neither
                // refreshing nor loading is under way. The caller's listener is always forwarded
                // first.
                if (!containFlags(FLAG_REFRESH_ENABLE)) return;
                if (!isScrollToBottom(firstVisibleItem, visibleItemCount, totalItemCount)) return;
                if (containFlags(FLAG_REFRESHING)) return;
                if (containFlags(FLAG_LOADING)) return;
                if(mOnRefreshListener != null)
                    mOnRefreshListener.onRefresh(CustomListView.this);
            }
        });
    }

    /**
     * After 200 ms, calls onRefresh if the last visible row is the adapter's last item and no
     * refresh or load is under way. This path does not check the refresh-enable bit.
     */
    public void invokeDelayScrollRefresh()
    {
        postDelayed(new Runnable() {

            @Override
            public void run()
            {
                Adapter listAdapter = getAdapter();
                if(listAdapter == null) return;
                if(getLastVisiblePosition() != listAdapter.getCount()-1)  return;
                if (containFlags(FLAG_REFRESHING)) return;
                if (containFlags(FLAG_LOADING)) return;
                if(mOnRefreshListener != null)
                    mOnRefreshListener.onRefresh(CustomListView.this);
            }
        }, 200);
    }

}
