/*
 * Shows a service member's coupons as three tabs, unused, used and expired, each backed by a
 * ServiceCouponFragment built with list type 0, 1 or 2 and switched by tapping the matching label.
 * The service member arrives in the launching intent and is stored before the view is built,
 * because the view at once counts each coupon type in the local database and writes the counts
 * into the labels. Opening a coupon's detail goes through startActivityForResult. When a ticket
 * comes back with RESULT_OK, it is passed to the unused and used tabs if they already exist, and
 * the used tab is then brought to front.
 */
package com.prirevan.gooddriver.ui.activity.csp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.csp.CspCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 优惠券
 *
 */
public class ServiceCouponMainFragment extends CspCommonActivity.BaseCspFragment {
    /**
     * 启动优惠券的主界面
     *
     * @param context       调用的上下文
     * @param serviceMember 服务商
     */
    public static void start(Context context, SERVICE_MEMBER serviceMember) {
        // The service member travels in the intent keyed by its class name, the same key
        // onCreateFragmentView reads it back with.
        Intent intent = CspCommonActivity.getCspIntent(context, ServiceCouponMainFragment.class);
        intent.putExtra(SERVICE_MEMBER.class.getName(), serviceMember);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("优惠券");
        // Must be assigned before FragmentView is built, because its constructor starts
        // loadLocalData, which reads mServiceMember's MB_ID in the background.
        mServiceMember = (SERVICE_MEMBER) getActivity().getIntent().getSerializableExtra(SERVICE_MEMBER.class.getName());
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private SERVICE_MEMBER mServiceMember;

    public SERVICE_MEMBER getServiceMember() {
        return mServiceMember;
    }

    /**
     * Lets onActivityResult tell results of the detail screen apart from any other request started
     * from this fragment.
     */
    private static final int REQUEST_CODE_DETAIL = 1;// 优惠券的详细界面

    public void toDetail(Context context, TICKET ticket) {
        // The detail screen gets the ticket and the stored service member; its answer comes back
        // through onActivityResult under REQUEST_CODE_DETAIL.
        startActivityForResult(ServiceCouponDetailFragment.getIntent(context, ticket, mServiceMember), REQUEST_CODE_DETAIL);
    }

    /**
     * 处理由次Fragment打开的Fragment的返回数据
     *
     * @param requestCode 请求界面代码
     * @param resultCode  返回界面代码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped, and so is an OK result without data or without a TICKET
        // extra, so only a returned ticket reaches the view.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_DETAIL: {
                if (data == null) return;
                TICKET ticket = (TICKET) data.getSerializableExtra(TICKET.class.getName());
                if (ticket == null) return;
                // The null check skips the update when no fragment view is present.
                FragmentView view = (FragmentView) getCommonFragmentView();
                if (view != null) view.onTicketUse(ticket);
                break;
            }
        }
    }

    /**
     * 优惠券数量发生变化
     *
     * @param type  0：未使用，1：已使用， 2：已过期
     * @param count 数量
     */
    public void onCouponCountChanged(int count, int type) {
        // Forwards the count to the view's label update; with no view present the count is
        // dropped.
        FragmentView view = (FragmentView) getCommonFragmentView();
        if (view != null) view.onCouponCountChanged(count, type);
    }

    /**
     * Tab bar: three labels act as tabs, and each tag maps to a child fragment held by a
     * CommonFragmentManagerOfChild inside the coupon frame layout.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * These tags key both the child fragment lookup and the indicator lookup, so getFragment,
         * getIndicatorView, onClick and onTicketUse must all use the same three values.
         */
        private static final String TAG_UNUSE = "TAG_UNUSE";
        private static final String TAG_USED = "TAG_USED";
        private static final String TAG_TIMEOUT = "TAG_TIMEOUT";

        private TextView mUnuseTextView = null;
        private TextView mUsedTextView = null;
        private TextView mTimeOutTextView = null;

        private CommonFragmentManager mCommonFragmentManager = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.csp_mian_coupon);
            initView();
            // initView must run first, since onClick compares against the labels and uses the
            // manager; clicking the unused label here makes it the tab shown on opening.
            onClick(mUnuseTextView);
            loadLocalData();
        }

        private void initView() {
            mUnuseTextView = (TextView) findViewById(R.id.coupon_main_unuse_textview);
            mUnuseTextView.setOnClickListener(this);

            mUsedTextView = (TextView) findViewById(R.id.coupon_main_used_textview);
            mUsedTextView.setOnClickListener(this);

            mTimeOutTextView = (TextView) findViewById(R.id.coupon_main_timeout_textview);
            mTimeOutTextView.setOnClickListener(this);

            // The manager asks getFragment for the child fragment of a tag and getIndicatorView
            // for the label tied to it; both throw IllegalArgumentException on any other tag.
            mCommonFragmentManager = new CommonFragmentManagerOfChild(ServiceCouponMainFragment.this, R.id.coupon_main_fragment_framelayout) {

                @Override
                protected Fragment getFragment(String tag) {
                    int couponListType;
                    // Tag to list type: unused 0, used 1, expired 2, the same type codes used by
                    // onCouponCountChanged and the getTicketCount calls.
                    if (TAG_UNUSE.equals(tag))
                        couponListType = 0;
                    else if (TAG_USED.equals(tag))
                        couponListType = 1;
                    else if (TAG_TIMEOUT.equals(tag))
                        couponListType = 2;
                    else
                        throw new IllegalArgumentException("tag " + tag + " no support");
                    return ServiceCouponFragment.newInstance(couponListType);
                }

                @Override
                protected View getIndicatorView(Fragment fragment, String tag) {
                    if (TAG_UNUSE.equals(tag))
                        return mUnuseTextView;
                    else if (TAG_USED.equals(tag))
                        return mUsedTextView;
                    else if (TAG_TIMEOUT.equals(tag))
                        return mTimeOutTextView;
                    else
                        throw new IllegalArgumentException("tag " + tag + " no support");
                }

            };
        }

        private void loadLocalData() {
            // Counts come from the local database; the three results are kept in the task's own
            // fields between doInBackground and onPostExecute.
            new ResultTask<Void>() {
                private int unuseCount = 0;
                private int useCount = 0;
                private int timeOutCount = 0;

                @Override
                protected Void doInBackground() {
                    // Each query passes the member's MB_ID with one of the type codes 0, 1 or 2.
                    unuseCount = CspMainDatabaseAgent.getTicketCount(mServiceMember.getMB_ID(), 0);
                    useCount = CspMainDatabaseAgent.getTicketCount(mServiceMember.getMB_ID(), 1);
                    timeOutCount = CspMainDatabaseAgent.getTicketCount(mServiceMember.getMB_ID(), 2);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // The labels get their counts only here, after all three queries have run.
                    FragmentView.this.onCouponCountChanged(unuseCount, 0);
                    FragmentView.this.onCouponCountChanged(useCount, 1);
                    FragmentView.this.onCouponCountChanged(timeOutCount, 2);
                }

            }.execute();
        }

        /**
         * 优惠券数量发生变化
         *
         * @param type  0：未使用，1：已使用， 2：已过期
         * @param count 数量
         */
        private void onCouponCountChanged(int count, int type) {
            TextView textView = null;
            String text = null;
            // Example: count 5 with type 1 sets the used label to "已使用(5)"; a type outside 0 to 2
            // returns without touching any label.
            switch (type) {
                case 0:
                    textView = mUnuseTextView;
                    text = "未使用(";
                    break;
                case 1:
                    textView = mUsedTextView;
                    text = "已使用(";
                    break;
                case 2:
                    textView = mTimeOutTextView;
                    text = "已过期(";
                    break;
                default:
                    return;
            }
            textView.setText(text + count + ")");
        }

        /**
         * 优惠券使用
         *
         * @param ticket 优惠券
         */
        private void onTicketUse(TICKET ticket) {
            // Only the unused and used tabs get the ticket, and only when the manager already
            // holds them; the expired tab is left alone, and the used tab is shown afterwards.
            ServiceCouponFragment unUseFragment = (ServiceCouponFragment) mCommonFragmentManager.getCacheFragment(TAG_UNUSE);
            if (unUseFragment != null) unUseFragment.onTicketUse(ticket);
            ServiceCouponFragment usedFragment = (ServiceCouponFragment) mCommonFragmentManager.getCacheFragment(TAG_USED);
            if (usedFragment != null) usedFragment.onTicketUse(ticket);
            mCommonFragmentManager.showFragment(TAG_USED);
        }

        @Override
        public void onClick(View v) {
            // Views are matched by identity against the three labels; any other view is ignored.
            if (v == mUnuseTextView) {
                mCommonFragmentManager.showFragment(TAG_UNUSE);
            } else if (v == mUsedTextView) {
                mCommonFragmentManager.showFragment(TAG_USED);
            } else if (v == mTimeOutTextView) {
                mCommonFragmentManager.showFragment(TAG_TIMEOUT);
            }
        }

    }

}
