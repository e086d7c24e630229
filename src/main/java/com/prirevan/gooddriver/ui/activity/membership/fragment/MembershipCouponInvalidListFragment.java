/*
 * Screen that lists invalid privilege coupons. It reuses the shared list view with TYPE_INVALID,
 * so rows get no color spans and no click handling, and it sets its own header title.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;

/**
 * 无效特权券列表
 */
public class MembershipCouponInvalidListFragment extends AbsMembershipCouponListFragment {

    /**
     * Opens this fragment inside the user activity, with no outer scroll view.
     */
    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(
                UserCommonActivity.getUserIntent(context, MembershipCouponInvalidListFragment.class)));
    }

    private class FragmentView extends CouponFragmentView {

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, AbsMembershipCouponListFragment.TYPE_INVALID);
        }
    }

    @Override
    protected CouponFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Called by the base class before the view is created.
     */
    @Override
    protected void onInitHeadView(CommonTopFragmentActivity activity) {
        activity.setTopView("无效券");
    }
}
