/*
 * Base for activities with a top bar and an on-demand loading overlay. The nested
 * BaseCommonFragment gives fragments shortcuts that forward top-bar calls to their host, which
 * must be a CommonTopFragmentActivity. The loading view is created on the first showLoading call
 * and then reused. Before that, hideLoading does nothing and isLoadingShow reports false.
 */
package com.prirevan.gooddriver.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.view.BaseLoadingView;

public abstract class CommonTopFragmentActivity extends CommonFragmentActivity
{
    public static abstract class BaseCommonFragment extends StatFragment
    {
        public static void startFragment(Context context, Intent intent)
        {
            ActivityUtil.startActivity(context, intent);
        }

        public final CommonTopFragmentActivity getHeadActivity()
        {
            // Casts getActivity(), so it works only while the fragment is attached to a
            // CommonTopFragmentActivity.
            return (CommonTopFragmentActivity)getActivity();
        }

        public final void setRightClickListener(View.OnClickListener listener)
        {
            // Replaces any listener already on the host's right text view.
            getHeadActivity().getRightTextView().setOnClickListener(listener);
        }

        public final void setTopView(int centerTextId)
        {
            getHeadActivity().setTopView(centerTextId);
        }

        public final void setTopView(int centerTextId, int rightTextId, boolean navigationIconShow)
        {
            getHeadActivity().setTopView(centerTextId, rightTextId, navigationIconShow);
        }

        public final void setTopView(CharSequence centerTitle, CharSequence rightTitle, boolean navigationIconShow)
        {
            getHeadActivity().setTopView(centerTitle, rightTitle, navigationIconShow);
        }

        public final void setTopView(String centerTitle)
        {
            getHeadActivity().setTopView(centerTitle);
        }
    }

    private BaseLoadingView mBaseLoadingView = null;

    public final void hideLoading()
    {
        if (mBaseLoadingView != null)
        {
            mBaseLoadingView.hide();
        }
    }

    public final boolean isLoadingShow()
    {
        return mBaseLoadingView != null && mBaseLoadingView.isShow();
    }

    public final void showLoading(String title)
    {
        if (mBaseLoadingView == null)
        {
            // RearviewController.isEnabled is read only here, when the view is first made. Later
            // changes do not reach the reused instance.
            mBaseLoadingView = BaseLoadingView.newInstance(this, RearviewController.isEnabled(this));
        }

        mBaseLoadingView.show(title);
    }
}
