/*
 * Shows the member's points page: a balance line with the number enlarged, shortcuts to earning
 * points, the points history and orders, and two tabs holding child fragments for current and past
 * goods. Either start method launches it with the member serialized to JSON in the intent, under
 * the member class name as key. FragmentView reads that extra back with the same key. FragmentView
 * builds the views and the tab fragment manager before it fills in data or shows a tab. Each tap
 * logs an event through MembershipSyncHelper before it opens the next page.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseTabViewWhite;
import com.prirevan.gooddriver.util.NumberFormatter;

public class MembershipPointMainFragment extends AbsMembershipFragment {

    /**
     * Builds the balance text and enlarges only the part before the three-character suffix (a
     * space and two characters) to 20dp. A negative point value shows two dashes instead of a
     * number. For example, 120 gives "120 积分", length 6, so endIndex is 3 and the span covers
     * "120". A negative value gives length 5, so the span covers "--".
     */
    private static CharSequence formatPoint(int point) {
        Spannable spannable;
        if (point < 0) {
            spannable = new SpannableString("-- 积分");
        } else {
            spannable = new SpannableString(NumberFormatter.format("%d 积分", point));
        }
        int endIndex = spannable.length() - 3 - 0;// 这边是算出要显示的内容长度，主要是来计算要显示的字体大小范围
        spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Keeps only the application context for the deferred callback. The member that checkUserInfo
     * delivers is then handed to the two-argument start.
     */
    public static void start(Context context) {
        final Context app = context.getApplicationContext();
        checkUserInfo(new Callback<MembershipUser>() {
            @Override
            public void callback(MembershipUser value) {
                start(app, value);
            }
        });
    }

    /**
     * The extra key must stay the member class name, since FragmentView reads it back with that
     * key. When the member is null, no extra is added. The intent is also passed through
     * setNoScrollView before launch.
     */
    public static void start(Context context, MembershipUser membershipUser) {
        Intent intent = UserCommonActivity.getUserIntent(context, MembershipPointMainFragment.class);
        if (membershipUser != null) intent.putExtra(MembershipUser.class.getName(), membershipUser.toJson());
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs a page-view event every time the fragment view is created.
        MembershipSyncHelper.startSync(PointsEvent.pageView("积分商城"));
        return new FragmentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity fragmentActivity) {
        fragmentActivity.setTopView("我的积分");
        fragmentActivity.getHeadView().setBackgroundResource(R.color.minePrimary);
        fragmentActivity.getCenterTextView().setTextColor(getResources().getColor(R.color.text_light));
        fragmentActivity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
    }

    /**
     * Holds the views, the tab switching and the click routing for the points page. Clicks on the
     * balance, earn, detail and order views all go to one onClick.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private final static String TAG_LEFT = "TAG_LEFT";//本期商品
        private final static String TAG_RIGHT = "TAG_RIGHT";//往期商品

        private TextView mValueTextView;
        private TextView mAddTextView;

        private TextView mDetailTextView;
        private TextView mOrderTextView;

        private BaseTabViewWhite mTabView;

        /**
         * Assigned in initView, so the tab listener and the constructor can use it only after
         * initView has run.
         */
        private CommonFragmentManager mCommonFragmentManager = null;

        /**
         * Parsed from the launch intent and passed on to the earn-points page.
         */
        private MembershipUser mMembershipUser;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            super(inflater, container, bundle, R.layout.common_point_fragment);
            // Must run first, because setMembershipData needs mValueTextView and showFragment
            // needs the manager that initView creates.
            initView();

            mMembershipUser = JsonModel.parseObject(MembershipPointMainFragment.this.getActivity().getIntent().getStringExtra(MembershipUser.class.getName()), MembershipUser.class);
            setMembershipData(mMembershipUser);

            // Selects the first tab and shows its fragment directly, so the current-goods list is
            // visible on entry.
            mTabView.switchTab(0);
            mCommonFragmentManager.showFragment(TAG_LEFT);
        }

        private void initView() {
            mValueTextView = (TextView) findViewById(R.id.common_point_value_tv);
            mAddTextView = (TextView) findViewById(R.id.common_point_add_tv);

            mDetailTextView = (TextView) findViewById(R.id.common_point_detail_tv);
            mOrderTextView = (TextView) findViewById(R.id.common_point_order_tv);

            mValueTextView.setOnClickListener(this);
            mAddTextView.setOnClickListener(this);
            mDetailTextView.setOnClickListener(this);
            mOrderTextView.setOnClickListener(this);

            mTabView = new BaseTabViewWhite(getView());
            mTabView.setTab("本期商品", "往期商品");
            // Index 0 shows current goods. Any other index logs an event and shows past goods.
            mTabView.setOnTabClickListener(new BaseTabViewWhite.OnTabClickListener() {
                @Override
                public void onTabClick(int index) {
                    if (index == 0) {
                        mCommonFragmentManager.showFragment(TAG_LEFT);
                    } else {
                        MembershipSyncHelper.startSync(PointsEvent.pointsMall("往期商品"));
                        mCommonFragmentManager.showFragment(TAG_RIGHT);
                    }
                }
            });

            // Creates the child fragment lazily from its tag and places it in the page's fragment
            // container.
            mCommonFragmentManager = new CommonFragmentManagerOfChild(MembershipPointMainFragment.this,
                    R.id.common_point_fragment_container) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (TAG_LEFT.equals(tag)) {
                        return MembershipGoodsCurFragment.newInstance();
                    } else if (TAG_RIGHT.equals(tag)) {
                        return MembershipGoodsPreFragment.newInstance();
                    } else {
                        // Only TAG_LEFT and TAG_RIGHT are valid tags. Any other tag fails at once.
                        throw new IllegalArgumentException("tag " + tag + " no support");
                    }
                }
            };
        }

        private void setMembershipData(MembershipUser value) {
            mValueTextView.setText(formatPoint(value.getPoint()));
        }

        @Override
        public void onClick(View v) {
            // The balance text and the earn link both lead to the earn-points page, with the same
            // member passed along.
            if (v == mAddTextView || v == mValueTextView) {
                MembershipSyncHelper.startSync(PointsEvent.pointsMall("赚取积分"));
                MembershipPointAddFragment.start(getContext(), mMembershipUser);
            } else if (v == mDetailTextView) {
                MembershipSyncHelper.startSync(PointsEvent.pointsMall("收支明细"));
                MembershipPointListFragment.start(getContext());
            } else if (v == mOrderTextView) {
                MembershipSyncHelper.startSync(PointsEvent.pointsMall("我的订单"));
                MembershipOrderListFragment.start(getContext());
            }
        }
    }
}
