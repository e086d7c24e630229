/*
 * Shows the order that a points exchange created, with a countdown until it closes. start() passes
 * the order as JSON in the intent, and FragmentView parses it and fills the screen through
 * setData. setLeftTime drives a one-second tick posted on the time view; when the time runs out
 * the screen shows the order as expired and hides the go button. The go button records an event,
 * opens the order list and the mini program for the order, then closes this screen. The tick is
 * removed on timeout and on destroy.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.f.membership.MembershipOrder;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.TimeUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.membership.share.OrderHandler;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class MembershipGoodsOrderFragment extends AbsMembershipFragment {
    public static void start(Context context, MembershipOrder order) {
        Intent intent = UserCommonActivity.getUserIntent(context, MembershipGoodsOrderFragment.class);
        intent.putExtra(MembershipOrder.class.getName(), order.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity fragmentActivity) {
        fragmentActivity.setTopView("积分兑换");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The prefix "距离订单关闭" is 6 characters, so the red span from index 6 to the end colors only the
     * formatted time.
     */
    private static CharSequence formatTime(Context context, long leftMills) {
        Spannable result = new SpannableString("距离订单关闭" + TimeUtils.formatMillisAsHhMmSs(leftMills));
        result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_custom_red)), 6, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mShowTextView;
        private TextView mTimeTextView;
        private TextView mNameTextView;
        private TextView mGoTextView;

        private MembershipOrder mOrder;
        /**
         * Remaining milliseconds, decremented by the tick runnable rather than recomputed from a
         * clock.
         */
        private long leftMills;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_membership_goods_order);

            initView();

            Intent intent = MembershipGoodsOrderFragment.this.getActivity().getIntent();
            mOrder = JsonModel.parseObject(intent.getStringExtra(MembershipOrder.class.getName()), MembershipOrder.class);
            setData(mOrder);
        }

        private void initView() {
            mShowTextView = (TextView) findViewById(R.id.membership_goods_order_tv);
            mTimeTextView = (TextView) findViewById(R.id.membership_goods_order_time_tv);
            mNameTextView = (TextView) findViewById(R.id.membership_goods_order_name_tv);
            mGoTextView = (TextView) findViewById(R.id.membership_goods_order_go_tv);

            mGoTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The order list opens before this screen finishes, so the user lands on the list
            // after the mini program.
            if (v == mGoTextView) {
                // 同步 积分兑换
                MembershipSyncHelper.startSync(PointsEvent.exchange(mOrder.getGoodsName()));
                MembershipOrderListFragment.start(getContext());
                OrderHandler.openMiniProgram(getContext(), mOrder);
                MembershipGoodsOrderFragment.this.finish();
            }
        }

        private Runnable mTimeRunnable = null;

        /**
         * Hides the go button so an expired order cannot be continued, and stops any further
         * ticks.
         */
        private void onTimeOut() {
            mTimeTextView.setText("订单已失效");
            mGoTextView.setVisibility(View.GONE);
            if (mTimeRunnable != null) {
                mTimeTextView.removeCallbacks(mTimeRunnable);
                mTimeRunnable = null;
            }
        }

        /**
         * 设置 剩余时间
         */
        private void setLeftTime(long leftMills) {
            this.leftMills = leftMills;
            if (this.leftMills <= 0) {
                onTimeOut();
                return;
            }

            mTimeTextView.setText(formatTime(getContext(), leftMills));

            if (mTimeRunnable == null) {
                mTimeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick subtracts one second. For example, starting at 2500 it shows
                        // 1500, then 500, and the third tick reaches -500 and expires the order.
                        FragmentView.this.leftMills -= 1000;
                        if (FragmentView.this.leftMills <= 0) {
                            onTimeOut();
                            return;
                        }
                        mTimeTextView.setText(formatTime(getContext(), FragmentView.this.leftMills));
                        mTimeTextView.postDelayed(this, 1000);
                    }
                };
            } else {
                mTimeTextView.removeCallbacks(mTimeRunnable);
            }
            mTimeTextView.postDelayed(mTimeRunnable, 1000);
        }

        private void setData(MembershipOrder data) {
            if (data.getGoods().getType() == 2) {
                // Offsets 11 to 17 color "支付6元运费" red; editing this literal means recounting them.
                Spannable result = new SpannableString("请于24小时内在小程序支付6元运费，完成奖品兑换");
                result.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_custom_red)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mShowTextView.setText(result);
            } else {
                mShowTextView.setText("请于24小时内在小程序支付商品差价，完成奖品兑换");
            }
            // Called before the name is set, so an order already expired shows "订单已失效"
            // immediately.
            setLeftTime(data.getRemainingMillis());
            mNameTextView.setText(data.getGoods().getName());
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (mTimeRunnable != null) {
                mTimeTextView.removeCallbacks(mTimeRunnable);
                mTimeRunnable = null;
            }
        }
    }
}
