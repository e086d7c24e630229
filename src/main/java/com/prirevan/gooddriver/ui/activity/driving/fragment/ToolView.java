/*
 * Serves as the base for a tool panel that wraps one main view. The panel starts hidden and hides
 * again when the main view itself is tapped. showTool makes it visible and starts a countdown that
 * hides it later. Subclasses hook in through onShow, onHide, onTimeCount and
 * onConfigurationChanged, and report item taps through onCallback, which offers each type to an
 * intercept listener before the regular listener.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.List;

public abstract class ToolView
{
    private OnDrivingToolItemClickListener mListener; // 子项点击监听器
    private OnDrivingToolItemInterceptClickListener mInterceptListener; // 子项拦截点击监听器

    private View mMainView; // 主视图

    public ToolView(View mainView)
    {
        this.mMainView = mainView;
        this.mMainView.setVisibility(View.GONE);
        this.mMainView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideTool();
            }
        });
    }

    public final View findViewById(int id)
    {
        return this.mMainView.findViewById(id);
    }

    public final Context getContext()
    {
        return this.mMainView.getContext();
    }

    /**
     * Returns true only when the panel was visible; it also drops the intercept listener and the
     * pending countdown, so an intercept listener has to be set again for each showing.
     */
    public final boolean hideTool()
    {
        if (mMainView.getVisibility() == View.VISIBLE)
        {
            mMainView.setVisibility(View.GONE);
            this.mInterceptListener = null;

            if (mDelayHideRunnable != null)
            {
                mMainView.removeCallbacks(mDelayHideRunnable);
                mDelayHideRunnable = null;
            }

            onHide();

            return true;
        }
        return false;
    }

    public abstract boolean isMirror();

    public final boolean isShow()
    {
        return this.mMainView.getVisibility() == View.VISIBLE;
    }

    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    protected void onHide()
    {

    }

    final void onCallback(int type)
    {
        // An intercept listener that returns true consumes the type, and the regular listener is
        // not called.
        if (mInterceptListener != null && mInterceptListener.onToolItemInterceptClick(type))
            return;
        if (mListener != null)
            mListener.onToolItemClick(type);
    }

    protected void onShow()
    {

    }

    protected void onTimeCount(int secondCount)
    {

    }

    public void setOnDrivingToolItemClickListener(OnDrivingToolItemClickListener listener)
    {
        mListener = listener;
    }

    public void setOnDrivingToolItemInterceptClickListener(OnDrivingToolItemInterceptClickListener listener)
    {
        mInterceptListener = listener;
    }

    public abstract void showTool(List<Integer> list);

    /**
     * 使用倒计时方式自动隐藏；点击对应功能按钮、点击页面空白处可提前结束
     */
    private Runnable mDelayHideRunnable = null;

    /**
     * Returns false and leaves the running countdown alone when the panel is already visible.
     */
    public final boolean showTool()
    {
        if (mMainView.getVisibility() != View.VISIBLE)
        {
            mMainView.setVisibility(View.VISIBLE);

            if (mDelayHideRunnable != null)
                mMainView.removeCallbacks(mDelayHideRunnable);
            mDelayHideRunnable = new Runnable()
            {
                // Countdown trace: the first run is posted without delay and decrements 16 to 15,
                // so onTimeCount sees 15, 14 and so on down to 0 at one-second steps; the run
                // after 0 drops to -1 and hides the panel about 16 seconds after it was shown.
                private int time = 16;

                @Override
                public void run()
                {
                    if (--time >= 0)
                    {
                        onTimeCount(time);
                        mMainView.postDelayed(this, 1000);
                    } else
                        hideTool();
                }
            };
            mMainView.post(mDelayHideRunnable);

            // onShow runs only after the view is visible and the timer is posted.
            onShow();

            return true;
        }
        return false;
    }

    // 子项点击监听器
    public interface OnDrivingToolItemClickListener
    {
        void onToolItemClick(int type);
    }

    // 子项拦截点击监听器
    public interface OnDrivingToolItemInterceptClickListener
    {
        boolean onToolItemInterceptClick(int type);
    }

}
