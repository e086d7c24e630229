/*
 * A GridView that can refuse to scroll, can measure its full content height when placed inside
 * another scrolling container, and can ask for more data when scrolled to the bottom. Bottom
 * detection lives in a wrapper scroll listener installed by setOnScrollListener. The wrapper
 * forwards to the caller's listener and then calls the refresh listener. The flags field tracks
 * whether refresh is enabled and whether one is running. Callers must call onRefreshStart when
 * loading begins and onRefreshComplete when it ends; otherwise every scroll event at the bottom
 * calls onRefresh again.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;

import com.prirevan.gooddriver.R;

public class CustomGridView extends GridView
{
    private boolean scrollable = true; // 是否滚动
    private boolean inScrollView = false;

    private OnRefreshListener mOnRefreshListener = null;

    private static final int FLAG_REFRESHING = 0x01;
    private static final int FLAG_REFRESH_ENABLE = 0x02;

    /**
     * A bit set of the FLAG_ constants. The helpers below add, test and clear bits, and
     * containFlags is true only when every requested bit is set.
     */
    private int flags = 0;

    private void addFlags(int flags)
    {
        this.flags = this.flags | flags;
    }

    private boolean containFlags(int flags)
    {
        return (this.flags & flags) == flags;
    }

    private void clearFlags(int flags)
    {
        this.flags = this.flags & ~flags;
    }

    private void setRefreshEnable(boolean enable)
    {
        if (enable)
            addFlags(FLAG_REFRESH_ENABLE);
        else
            clearFlags(FLAG_REFRESH_ENABLE);
    }

    public CustomGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setScrollable(a.getBoolean(R.styleable.gooddriver_scrollable, true));
        setInScrollView(a.getBoolean(R.styleable.gooddriver_inScrollView, false));
        a.recycle();
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        setScrollable(a.getBoolean(R.styleable.gooddriver_scrollable, true));
        setInScrollView(a.getBoolean(R.styleable.gooddriver_inScrollView, false));
        a.recycle();
    }

    public CustomGridView(Context context)
    {
        super(context);
        setScrollable(true);
        setInScrollView(false);
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    public void setInScrollView(boolean inScrollView)
    {
        this.inScrollView = inScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (scrollable) // 无限制，所有事件都处理
            return super.dispatchTouchEvent(ev);

        // When scrolling is disabled, only move events are swallowed, so down and up events still
        // reach the grid and item clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) // 有限制，禁止滚动事件
            return true;

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An AT_MOST spec with a very large size lets the grid measure every row instead of a
        // scrollable window. The value is shifted right by 2 because a MeasureSpec keeps the size
        // in its low 30 bits.
        if (inScrollView)
        {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener)
    {
        // Inside a scroll container, refresh detection is left to the outer view, so the listener
        // is set as given, without the wrapper.
        if (inScrollView)
        {
            super.setOnScrollListener(onScrollListener);
            return;
        }

        super.setOnScrollListener(new OnScrollListener()
        {
            // Starts at 0, the idle state, so onScroll calls made before any scroll gesture, such
            // as those after layout, never trigger a refresh.
            private int mScrollState;

            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (onScrollListener != null)
                    onScrollListener.onScrollStateChanged(view, scrollState);

                mScrollState = scrollState;
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                if (onScrollListener != null)
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                if (!containFlags(FLAG_REFRESH_ENABLE)) // 未开启刷新
                    return;

                if (mScrollState == SCROLL_STATE_IDLE) // 静止时不刷新
                    return;

                if (totalItemCount == 0) // 无数据不刷新
                    return;

                // 判断是否滚动到底部
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // With firstVisibleItem 8, visibleItemCount 4 and totalItemCount 12, the sum is
                // 12, which means the last item is on screen.
                if (lastVisibleItem != totalItemCount) // 未到最后一个item
                    return;

                if (isRefreshing()) // 正在刷新，禁止刷新
                    return;

                // A refresh is requested on every qualifying scroll event until onRefreshStart
                // sets the refreshing flag.
                if (mOnRefreshListener != null)
                    mOnRefreshListener.onRefresh(CustomGridView.this);
            }
        });
    }

    /**
     * True between onRefreshStart and onRefreshComplete; both the scroll wrapper and the delayed
     * check read it to avoid asking for a second load.
     */
    public boolean isRefreshing()
    {
        return containFlags(FLAG_REFRESHING);
    }

    public void onRefreshStart()
    {
        addFlags(FLAG_REFRESHING);
    }

    public void onRefreshComplete()
    {
        clearFlags(FLAG_REFRESHING);
    }

    /**
     * Enables refresh only for a non-null listener, then installs the wrapper with no inner scroll
     * listener. A scroll listener wanted alongside refresh therefore has to be set after this
     * call.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener)
    {
        this.mOnRefreshListener = onRefreshListener;
        setRefreshEnable(mOnRefreshListener != null);
        setOnScrollListener(null);
    }

    /**
     * Checks once, 200 ms later, whether the last adapter item is visible, and if no refresh is
     * running it calls the listener, so data that fits on screen without scrolling can still lead
     * to the next load. This check tests the listener for null rather than the enable flag.
     */
    public void invokeDelayScrollRefresh()
    {
        if (inScrollView) // 外部滚动由外部自己实现
            return;

        final Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
                Adapter adapter = getAdapter();
                if (adapter == null)
                    return;

                // 判断是否滚动到底部
                if (getLastVisiblePosition() == (adapter.getCount() - 1))
                {
                    if (!isRefreshing()) // 正在刷新，禁止刷新
                    {
                        if (mOnRefreshListener != null)
                            mOnRefreshListener.onRefresh(CustomGridView.this);
                    }
                }
            }
        };
        postDelayed(r, 200);
    }
}
