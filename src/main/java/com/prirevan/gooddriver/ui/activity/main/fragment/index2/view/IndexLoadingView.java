/*
 * Shows and hides the index loading indicator, whose left and right pieces slide in opposite
 * directions while it is visible. Also shows a no-record view, which is inflated from a ViewStub
 * the first time it is shown. isShowLoading always returns false here.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.prirevan.gooddriver.R;

public abstract class IndexLoadingView extends IndexView
{
    private View mLoadingView = null;
    private View mLoadingLeftView = null;
    private View mLoadingRightView = null;
    private View mNoRecordView = null;

    IndexLoadingView(View mainView)
    {
        super(mainView);
        initView();
    }

    private void initView()
    {
        mLoadingView = findViewById(R.id.index_head_loading_view);
        // The loading view starts hidden, so the first setShowLoading(true) passes its visibility
        // check and starts the animations.
        mLoadingView.setVisibility(View.GONE);
        mLoadingLeftView = findViewById(R.id.index_head_loading_left_view);
        mLoadingRightView = findViewById(R.id.index_head_loading_right_view);
    }

    public boolean isShowLoading()
    {
        return false;
    }

    /**
     * 展示加载动画
     */
    public void setShowLoading(boolean show)
    {
        if (mLoadingView == null)
            return;
        if (show)
        {
            // The animations start only when the view was not already visible, so repeated calls
            // do not restart them.
            if (mLoadingView.getVisibility() != View.VISIBLE)
            {
                mLoadingView.setVisibility(View.VISIBLE);

                // The left piece moves from -0.4 to 0.4 of the parent's width and the right piece
                // moves the opposite way. Each takes 1500 ms, repeats forever and reverses at each
                // end.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f);
                animation.setDuration(1500);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.4f, Animation.RELATIVE_TO_PARENT, -0.4f, Animation.RELATIVE_TO_PARENT, 0f,
                        Animation.RELATIVE_TO_PARENT, 0f);
                animation2.setDuration(1500);
                animation2.setRepeatCount(Animation.INFINITE);
                animation2.setRepeatMode(Animation.REVERSE);
                mLoadingLeftView.startAnimation(animation);
                mLoadingRightView.startAnimation(animation2);
            }
        }
        else
        {
            // Hiding clears both animations, detaches the loading view from its parent and nulls
            // the field. After that, every call returns at the null check at the top.
            if (mLoadingView.getVisibility() != View.GONE)
            {
                mLoadingLeftView.clearAnimation();
                mLoadingRightView.clearAnimation();
                mLoadingView.setVisibility(View.GONE);

                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
                mLoadingView = null;
            }
        }
    }

    public void setShowNoRecordView(boolean show)
    {
        if (show)
        {
            // The stub is inflated only once; later calls only toggle the inflated view's
            // visibility. Hiding before the first show does nothing.
            if (mNoRecordView == null)
            {
                ViewStub viewStub = (ViewStub) findViewById(R.id.index_head_no_record_viewstub);
                mNoRecordView = viewStub.inflate();
            }
            else
                mNoRecordView.setVisibility(View.VISIBLE);
        }
        else
        {
            if (mNoRecordView != null)
                mNoRecordView.setVisibility(View.GONE);
        }
    }

}
