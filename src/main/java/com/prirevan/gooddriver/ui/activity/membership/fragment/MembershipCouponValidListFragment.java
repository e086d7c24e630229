/*
 * Screen that lists valid privilege coupons. A click shows the share handler when the coupon
 * allows sharing, or opens the mini program directly; either path that opens the mini program
 * records the coupon id. When the view is shown again, that coupon is fetched anew and replaced in
 * the list. The header's right text opens the invalid list, and creating the view logs a page
 * view.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.f.membership.MembershipRedeemCode;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.api.membership.GetUserRightCouponByIdTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.membership.share.CouponShareHandler;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;

/**
 * 有效特权券列表
 */
public class MembershipCouponValidListFragment extends AbsMembershipCouponListFragment {

    public static void start(Context context) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(
                UserCommonActivity.getUserIntent(context, MembershipCouponValidListFragment.class)));
    }

    private class FragmentView extends CouponFragmentView {

        /**
         * Id of the coupon last opened in the mini program; 0 means none is pending.
         */
        private int mLastClickCouponId = 0;
        /**
         * Built on the first share and reused; onDestroy releases it.
         */
        private CouponShareHandler mShareHandler = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, AbsMembershipCouponListFragment.TYPE_VALID);
            setOnCouponClickListener(new ListAdapter.OnCouponClickListener() {

                @Override
                public void onClick(MembershipRedeemCode data) {
                    showShare(data);
                }
            });
        }

        /**
         * Fetches one coupon by user and id and swaps it in through updateCoupon; nothing changes
         * if that coupon is no longer in the list.
         */
        private void refreshCoupon(int couponId) {
            new GetUserRightCouponByIdTask(UserHelper.getUserId(), couponId).start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result) {
                    updateCoupon((MembershipRedeemCode) result);
                }
            });
        }

        /**
         * On the share path the handler is built once, and its mini-program hook records the id.
         * Only coupons actually opened there are refreshed later, not ones merely shown in the
         * share dialog. Coupons that cannot be shared open the mini program at once.
         */
        private void showShare(MembershipRedeemCode coupon) {
            if (coupon.isAllowShare()) {
                if (mShareHandler == null)
                    mShareHandler = new CouponShareHandler(getContext()) {
                        @Override
                        protected void onOpenMiniProgram(MembershipRedeemCode coupon) {
                            CouponShareHandler.openMiniProgram(FragmentView.this.getContext(), coupon);
                            mLastClickCouponId = coupon.getRedeemId();
                        }
                    };
                mShareHandler.show(coupon);
            } else {
                CouponShareHandler.openMiniProgram(getContext(), coupon);
                mLastClickCouponId = coupon.getRedeemId();
            }
        }

        /**
         * Destroys the share handler and clears the field, so a later share builds a new one.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();

            if (mShareHandler != null) {
                mShareHandler.destroy();
                mShareHandler = null;
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            // reload the coupon opened last, its state may have changed
            if (mLastClickCouponId > 0) {
                refreshCoupon(mLastClickCouponId);
                mLastClickCouponId = 0;
            }
        }
    }

    /**
     * Logs the page view each time the view is created.
     */
    @Override
    protected CouponFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MembershipSyncHelper.startSync(PointsEvent.pageView("特权券"));
        return new FragmentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity activity) {
        // Sets the title plus a right-hand text, and a click on that text opens the invalid coupon
        // list.
        activity.setTopView("特权券", "查看无效券", true);
        activity.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MembershipCouponInvalidListFragment.start(v.getContext());
            }
        });
    }
}
