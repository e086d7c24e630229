/*
 * Shows a looping two-bar loading animation and an on-demand no-record view inside the index
 * layout. The loading view starts hidden. Once shown and then hidden, it is removed from its
 * parent and the field is nulled, so later calls to setShowLoading do nothing.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.prirevan.gooddriver.R;

public class IndexLoadingView extends IndexView {

    private View mLoadingView = null, mLoadingLeftView = null, mLoadingRightView = null, mNoRecordView = null;

    public IndexLoadingView(View view) {
        super(view);

        initView();
    }

    private void initView() {
        mLoadingView = findViewById(R.id.fragment_main_index_loading_ll);
        // The loading view starts as GONE, so a hide request before any show leaves it in the
        // layout.
        mLoadingView.setVisibility(View.GONE);
        mLoadingLeftView = findViewById(R.id.fragment_main_index_loading_left_iv);
        mLoadingRightView = findViewById(R.id.fragment_main_index_loading_right_iv);
    }

    public boolean isShowLoading() {
        return false;
    }

    public void setShowLoading(boolean show) {
        if (mLoadingView != null) {
            // 显示加载动画
            if (show) {
                // The visibility check stops repeated show calls from restarting the animations.
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    mLoadingView.setVisibility(View.VISIBLE);

                    // The left bar slides from 0.4 of the parent's width left of its position to
                    // 0.4 right over 1500 ms, reversing forever. The right bar mirrors it, so the
                    // two cross.
                    TranslateAnimation leftAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -0.4f
                            , TranslateAnimation.RELATIVE_TO_PARENT, 0.4f
                            , TranslateAnimation.RELATIVE_TO_PARENT, 0
                            , TranslateAnimation.RELATIVE_TO_PARENT, 0);
                    leftAnimation.setDuration(1500);
                    leftAnimation.setRepeatCount(-1);
                    leftAnimation.setRepeatMode(Animation.REVERSE);

                    TranslateAnimation rightAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.4f
                            , TranslateAnimation.RELATIVE_TO_PARENT, -0.4f
                            , TranslateAnimation.RELATIVE_TO_PARENT, 0
                            , TranslateAnimation.RELATIVE_TO_PARENT, 0);
                    rightAnimation.setDuration(1500);
                    rightAnimation.setRepeatCount(-1);
                    rightAnimation.setRepeatMode(Animation.REVERSE);

                    mLoadingLeftView.startAnimation(leftAnimation);
                    mLoadingRightView.startAnimation(rightAnimation);
                }
            }
            // 取消加载动画
            else {
                if (mLoadingView.getVisibility() != View.GONE) {
                    mLoadingLeftView.clearAnimation();
                    mLoadingRightView.clearAnimation();

                    mLoadingView.setVisibility(View.GONE);
                    // 加载动画移除
                    ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
                    mLoadingView = null;
                }
            }
        }
    }

    public void setShowNoRecordView(boolean show) {
        if (show) {
            if (mNoRecordView != null) {
                mNoRecordView.setVisibility(View.VISIBLE);
            } else {
                // The stub is inflated on the first show, which makes the view visible. Later
                // calls only toggle its visibility, and a hide before the first show does nothing.
                mNoRecordView = ((ViewStub) findViewById(R.id.fragment_main_index_no_record_sv)).inflate();
            }
        } else {
            if (mNoRecordView != null) {
                mNoRecordView.setVisibility(View.GONE);
            }
        }
    }
}
