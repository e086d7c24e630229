/*
 * Shows a member's service coupons in three tabs (unused, used and expired), which use the status
 * codes 0, 1 and 2 throughout. A CommonFragmentManager builds one ServiceCouponFragment per tag on
 * demand and pairs it with its header TextView. Header clicks route through onClick to
 * showFragment. A background task counts the member's tickets for each status and writes the
 * counts into the headers. The public methods onCouponCountChanged and onTicketUse let callers
 * update a header label and move a used ticket into the used tab.
 */
package com.prirevan.gooddriver.ui.activity.csp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.c.b.MemberTicketDao;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.TICKET;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.csp.fragment.ServiceCouponFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

/**
 * 服务优惠券界面
 */
public class ServiceCouponFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener {

    private TextView mUnuseTextView = null;
    private TextView mUsedTextView = null;
    private TextView mTimeOutTextView = null;
    private CommonFragmentManager mCommonFragmentManager = null;
    /**
     * Member whose coupons are shown. Only its member id is read, by the count query.
     */
    private SERVICE_MEMBER mServiceMember = null;

    /**
     * Expects the SERVICE_MEMBER under its class name. The count load dereferences it.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        mServiceMember = (SERVICE_MEMBER) intent.getSerializableExtra(SERVICE_MEMBER.class.getName());
    }

    private void initView() {
        mUnuseTextView = (TextView) findViewById(R.id.service_coupon_unuse_tv);
        mUnuseTextView.setOnClickListener(this);
        mUsedTextView = (TextView) findViewById(R.id.service_coupon_used_tv);
        mUsedTextView.setOnClickListener(this);
        mTimeOutTextView = (TextView) findViewById(R.id.service_coupon_timeout_tv);
        mTimeOutTextView.setOnClickListener(this);

        // Fragments are created lazily, one per tag. The integer given to newInstance is the same
        // status code used by the count query and by onCouponCountChanged.
        mCommonFragmentManager = new CommonFragmentManager(getSupportFragmentManager(), R.id.service_coupon_fl) {
            @Override
            protected Fragment getFragment(String tag) {
                ServiceCouponFragment fragment;
                if (TAG_UNUSE.equals(tag)) {
                    fragment = ServiceCouponFragment.newInstance(0);
                } else if (TAG_USED.equals(tag)) {
                    fragment = ServiceCouponFragment.newInstance(1);
                } else if (TAG_TIMEOUT.equals(tag)) {
                    fragment = ServiceCouponFragment.newInstance(2);
                } else {
                    // Only the three tag constants are valid, so any other tag fails immediately
                    // rather than leaving the container empty.
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }
                return fragment;
            }

            @Override
            protected View getIndicatorView(Fragment fragment, String tag) {
                TextView indicatorView;
                if (TAG_UNUSE.equals(tag)) {
                    indicatorView = mUnuseTextView;
                } else if (TAG_USED.equals(tag)) {
                    indicatorView = mUsedTextView;
                } else if (TAG_TIMEOUT.equals(tag)) {
                    indicatorView = mTimeOutTextView;
                } else {
                    throw new IllegalArgumentException("tag " + tag + " no support");
                }
                return indicatorView;
            }
        };
    }

    private void loadLocalData() {
        // The three count queries run off the main thread and keep their results in the task's own
        // fields. The header views are touched only in onPostExecute.
        new com.prirevan.gooddriver.g.a.BaseAsyncTask<Void>() {
            private int unuseCount = 0;
            private int useCount = 0;
            private int timeOutCount = 0;

            @Override
            protected Void doInBackground() {
                unuseCount = MemberTicketDao.getTicketCount(mServiceMember.getMB_ID(), 0);
                useCount = MemberTicketDao.getTicketCount(mServiceMember.getMB_ID(), 1);
                timeOutCount = MemberTicketDao.getTicketCount(mServiceMember.getMB_ID(), 2);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // These status codes must match the switch in onCouponCountChanged. For example, 3
                // unused tickets sets the first header to 未使用(3).
                onCouponCountChanged(unuseCount, 0);
                onCouponCountChanged(useCount, 1);
                onCouponCountChanged(timeOutCount, 2);
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_coupon);
        setTopView("优惠券");
        // The order matters here: the member must be read before loadLocalData uses it, and
        // initView must create the fragment manager before onClick calls showFragment.
        getDataFromIntent();
        initView();
        // Opens the unused tab on start by simulating a click on its header.
        onClick(mUnuseTextView);
        loadLocalData();
    }

    @Override
    public void onClick(View v) {
        if (v == mUnuseTextView) {
            mCommonFragmentManager.showFragment(TAG_UNUSE);
        } else if (v == mUsedTextView) {
            mCommonFragmentManager.showFragment(TAG_USED);
        } else if (v == mTimeOutTextView) {
            mCommonFragmentManager.showFragment(TAG_TIMEOUT);
        }
    }

    /**
     * Rewrites one header label chosen by status code. Codes other than 0, 1 and 2 are ignored.
     */
    public void onCouponCountChanged(int count, int type) {
        switch (type) {
            case 0:
                mUnuseTextView.setText("未使用(" + count + ")");
                break;
            case 1:
                mUsedTextView.setText("已使用(" + count + ")");
                break;
            case 2:
                mTimeOutTextView.setText("已过期(" + count + ")");
                break;
        }
    }

    public void onTicketUse(TICKET item) {
        // The ticket goes to the unused and used fragments only if the manager has them cached. A
        // null result is skipped, and afterwards the used tab is shown.
        ServiceCouponFragment fragment = (ServiceCouponFragment) mCommonFragmentManager.getCacheFragment(TAG_UNUSE);
        if (fragment != null) {
            fragment.onTicketUse(item);
        }
        fragment = (ServiceCouponFragment) mCommonFragmentManager.getCacheFragment(TAG_USED);
        if (fragment != null) {
            fragment.onTicketUse(item);
        }
        mCommonFragmentManager.showFragment(TAG_USED);
    }

    /**
     * Tags that identify the three tabs inside CommonFragmentManager.
     */
    private static final String TAG_UNUSE = "TAG_UNUSE";
    private static final String TAG_USED = "TAG_USED";
    private static final String TAG_TIMEOUT = "TAG_TIMEOUT";

}
