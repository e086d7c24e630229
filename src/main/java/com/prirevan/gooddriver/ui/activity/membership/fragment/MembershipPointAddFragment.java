/*
 * Builds the earn-points screen: the user's point balance, rows for daily sign-in, route upload
 * and the monthly route reward, and two grids of coupon and route titles per dict. Callers enter
 * through start, which puts a MembershipUser (from checkUserInfo or given directly) into the
 * intent as JSON, keyed by the MembershipUser class name. FragmentView parses that extra back,
 * builds the views, fills them from the user, and then requests today's point records, whose
 * totals are added onto the rows. The sign-in button sends a UserSignTask; on success it adds the
 * earned points to the parsed user, so the balance updates without a reload.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.f.membership.MembershipPointRecord;
import com.prirevan.gooddriver.f.membership.MembershipRight;
import com.prirevan.gooddriver.f.membership.MembershipRightCoupon;
import com.prirevan.gooddriver.f.membership.MembershipSyncHelper;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.task.common.DataCallback;
import com.prirevan.gooddriver.task.web.base.BaseTaskListener;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.task.web.membership.TodayPointTask;
import com.prirevan.gooddriver.task.web.membership.UserSignTask;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.text.PointsEvent;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.membership.fragment.view.MembershipPointListItemView;
import com.prirevan.gooddriver.ui.activity.membership.fragment.view.MembershipPointTitleViewOfCoupon;
import com.prirevan.gooddriver.ui.activity.membership.fragment.view.MembershipPointTitleViewOfRoute;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/***
 *UI:赚取积分
 */
public class MembershipPointAddFragment extends AbsMembershipFragment
{
    //每月行程奖励的默认积分
    private static final int MONTH_ADD_POINT_ADD = 7;

    /**
     * Builds "我的积分: " followed by the point, or "--" when the point is negative, which callers
     * pass as -1 for an unknown user. The prefix is six characters, so both spans start at index 6
     * and cover only the value: for point 120 the text has length 9, and "120" is drawn at 20dp in
     * red.
     */
    private static CharSequence formatPoint(int point)
    {
        Spannable spannable;
        if (point < 0)
            spannable = new SpannableString("我的积分: --");
        else
            spannable = new SpannableString(NumberFormatter.format("我的积分: %d", point));

        int len = spannable.length();
        spannable.setSpan(new AbsoluteSizeSpan(20, true), 6, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#F72E34")), 6, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * Returns the bonus of the default right in the user's current dict, or -1 when the user, the
     * dict or the right is missing; callers treat any value of 0 or below as no bonus.
     */
    private static int getMonthAddPoint(MembershipUser user)
    {
        if (user == null)
            return -1;
        MembershipDict membershipDict = user.getCurrentDict();
        MembershipRight membershipRight = membershipDict == null ? null : membershipDict.getDefaultRight();
        return membershipRight == null ? -1 : membershipRight.getBonus();
    }

    /**
     * A null user gives null, as getMonthAddPoint gives -1.
     */
    private static String getMonthAddTitle(MembershipUser user)
    {
        MembershipDict membershipDict = user == null ? null : user.getCurrentDict();
        return membershipDict == null ? null : membershipDict.getName();
    }

    public static void start(Context context)
    {
        // The callback holds the application context, not the caller's, and passes it to
        // start(Context, MembershipUser) with whatever user checkUserInfo delivers.
        final Context _context = context.getApplicationContext();
        checkUserInfo(new DataCallback<MembershipUser>()
        {
            @Override
            public void callback(MembershipUser item)
            {
                start(_context, item);
            }
        });
    }

    public static void start(Context context, MembershipUser user)
    {
        Intent intent = UserCommonActivity.getUserIntent(context, MembershipPointAddFragment.class);
        // The user is sent as its toJson text, and FragmentView reads it back under the same key,
        // so both sides must keep using MembershipUser's class name.
        if (user != null)
            intent.putExtra(MembershipUser.class.getName(), user.toJson());

        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateMembershipFragmentView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState)
    {
        MembershipSyncHelper.startSync(PointsEvent.pageView("赚取积分"));
        return new FragmentView(mInflater, container, savedInstanceState);
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity mCommonTopFragmentActivity)
    {
        mCommonTopFragmentActivity.setTopView("赚取积分");
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private TextView mPointTextView, mSignTextView;

        private MembershipPointListItemView mSignView;
        private MembershipPointListItemView mRouteView;
        private MembershipPointListItemView mMonthView;

        private MembershipPointTitleViewOfCoupon[] mCouponTitleViews;
        private MembershipPointTitleViewOfRoute[] mRouteTitleViews;//5

        private View mCouponView;

        /**
         * Field initializers run after the super constructor call and before the rest of the
         * constructor body, so this user is parsed from the host activity's intent before initView
         * and setMembershipData use it.
         */
        private MembershipUser mMembershipUser = JsonModel.parseObject(MembershipPointAddFragment.this.getActivity().getIntent().getStringExtra(MembershipUser.class.getName()), MembershipUser.class);

        FragmentView(LayoutInflater mInflater, ViewGroup mViewGroup, Bundle mBundle)
        {
            super(mInflater, mViewGroup, mBundle, R.layout.fragment_membership_point_add);

            // initView must come first because setMembershipData writes into mPointTextView,
            // mMonthView and the title view arrays; when loadTodayPoint finds monthly points, it
            // sets the month row again over what setMembershipData wrote.
            initView();

            setMembershipData(mMembershipUser);

            loadTodayPoint();
        }

        private void initView()
        {
            mPointTextView = (TextView) findViewById(R.id.fragment_membership_point_add_point_tv);

            mSignView = new MembershipPointListItemView(findViewById(R.id.fragment_membership_point_add_sign_lv));

            mRouteView = new MembershipPointListItemView(findViewById(R.id.fragment_membership_point_add_route_lv));

            mMonthView = new MembershipPointListItemView(findViewById(R.id.fragment_membership_point_add_month_lv));

            mCouponView = findViewById(R.id.fragment_membership_point_add_coupon_flr);
            mCouponView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MembershipSyncHelper.startSync(PointsEvent.earnPoints("特权券"));
                    MembershipCouponValidListFragment.start(getContext());
                }
            });

            mSignView.initView("每日签到", null, 1);
            mSignTextView = mSignView.getSignTextView();
            mSignTextView.setVisibility(View.VISIBLE);
            mSignTextView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Sends a sign-in request for the current user id; while it runs, the button
                    // is disabled and shows "签到中".
                    new UserSignTask(UserHelper.getUserId()).start(new BaseTaskListener()
                    {
                        @Override
                        public boolean isCancel()
                        {
                            return isFinishing();
                        }

                        @Override
                        public void onPreExecute()
                        {
                            mSignTextView.setText("签到中");
                            mSignTextView.setEnabled(false);
                        }

                        @Override
                        public void onSucceed(Object result)
                        {
                            setSignDone();
                            MembershipPointRecord item = (MembershipPointRecord) result;
                            // A null result still adds 1 to the sign row. The balance text changes
                            // only when both the record and the parsed user exist, and the user's
                            // point is raised by the record's point first.
                            mSignView.add(item == null ? 1 : item.getPoint());
                            if (item != null && mMembershipUser != null)
                            {
                                mMembershipUser.addPoint(item.getPoint());
                                mPointTextView.setText(formatPoint(mMembershipUser.getPoint()));
                            }
                        }

                        @Override
                        public void onPostExecute()
                        {
                            mSignTextView.setEnabled(true);
                            mSignTextView.setText("签到");
                        }
                    });
                }
            });

            mRouteView.initView("行程上传", null, 1);

            // Starts the month row with no title and the default of 7 points; setMembershipData
            // and loadTodayPoint may replace both.
            mMonthView.initMonthView(null, MONTH_ADD_POINT_ADD);

            int viewId;
            // The 0 in slot 1 means no view exists there, so mCouponTitleViews[1] stays null. Slot
            // 0 always gets a view and fixed text, and initColor gets true for slots 2 and 4 and
            // false for slot 3.
            int[] cvsId = new int[]{R.id.fragment_membership_point_add_coupon_1_mfl, 0, R.id.fragment_membership_point_add_coupon_2_mfl, R.id.fragment_membership_point_add_coupon_3_mfl, R.id.fragment_membership_point_add_coupon_4_mfl};
            mCouponTitleViews = new MembershipPointTitleViewOfCoupon[cvsId.length];
            for (int i = 0; i < cvsId.length; i++)
            {
                viewId = cvsId[i];
                if (viewId != 0)
                    mCouponTitleViews[i] = new MembershipPointTitleViewOfCoupon(findViewById(viewId));
                if (i == 0)
                {
                    mCouponTitleViews[i].initColor(false);
                    mCouponTitleViews[i].setData(null, "高级版盒子", "优驾车镜");
                } else if (mCouponTitleViews[i] != null)
                    mCouponTitleViews[i].initColor(i % 2 == 0);
            }

            // All five route title views exist, and initColor gets true for the odd slots 1 and 3.
            // Slot 0 holds the fixed rule text, and slots 1 to 4 are filled from the user's dicts
            // in setMembershipData.
            int[] rvsId = new int[]{R.id.fragment_membership_point_add_route_1_mfl, R.id.fragment_membership_point_add_route_2_mfl, R.id.fragment_membership_point_add_route_3_mfl, R.id.fragment_membership_point_add_route_4_mfl, R.id.fragment_membership_point_add_route_5_mfl};
            mRouteTitleViews = new MembershipPointTitleViewOfRoute[rvsId.length];
            for (int i = 0; i < rvsId.length; i++)
            {
                viewId = rvsId[i];
                mRouteTitleViews[i] = new MembershipPointTitleViewOfRoute(findViewById(viewId));
                mRouteTitleViews[i].initColor(i % 2 != 0);
                if (i == 0)
                    mRouteTitleViews[i].setData(null, "上月累计上传行程7天及以上");
            }
        }

        /**
         * Puts the sign button into its final state: disabled, selected, labelled "已签到" and grey.
         * It runs after a successful sign-in and also when today's records already hold sign
         * points.
         */
        private void setSignDone()
        {
            mSignTextView.setEnabled(false);
            mSignTextView.setSelected(true);
            mSignTextView.setText("已签到");
            mSignTextView.setTextColor(getContext().getResources().getColor(R.color.common_custom_grey));
        }

        private void loadTodayPoint()
        {
            new TodayPointTask(UserHelper.getUserId()).start(new NoOpTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onSucceed(Object result)
                {
                    // Types other than 1, 2 and 3 are ignored; for the records {type 1: 2, type 2:
                    // 5, type 2: 5} this gives sign 2, route 10 and month 0.
                    int sign = 0, route = 0, month = 0;
                    for (MembershipPointRecord item : (List<MembershipPointRecord>) result)
                    {
                        // 1: 每日签到, 2: 行程上传, 3: 月度行程
                        switch (item.getType())
                        {
                            case 1:
                                sign += item.getPoint();
                                break;
                            case 2:
                                route += item.getPoint();
                                break;
                            case 3:
                                month += item.getPoint();
                                break;
                        }
                    }
                    // Any positive sign total marks today's sign-in as done; the rows get add even
                    // with a total of 0.
                    if (sign > 0)
                        setSignDone();
                    mSignView.add(sign);
                    mRouteView.add(route);
                    // The month row is rebuilt only when monthly points exist. It shows the user's
                    // default-right bonus when that is positive and falls back to the summed
                    // monthly points otherwise: month 10 with bonus -1 shows 10, and month 10 with
                    // bonus 15 shows 15.
                    if (month > 0)
                    {
                        int addPoint = getMonthAddPoint(mMembershipUser);
                        if (addPoint <= 0)
                            addPoint = month;
                        mMonthView.initMonthView(getMonthAddTitle(mMembershipUser), addPoint);
                        mMonthView.add(addPoint);
                    }
                }
            });
        }

        private void setMembershipData(MembershipUser user)
        {
            // A null user shows "--" through formatPoint(-1) and leaves every other view as
            // initView set it.
            mPointTextView.setText(formatPoint(user == null ? -1 : user.getPoint()));
            if (user == null)
                return;

            int addPoint = getMonthAddPoint(user);
            String addTitle = getMonthAddTitle(user);
            // The month row is set up again if the user has either a positive bonus or a title; a
            // title without a bonus keeps the default 7, so bonus -1 with title "A" gives
            // initMonthView("A", 7).
            if (addPoint > 0 || addTitle != null)
                mMonthView.initMonthView(addTitle, addPoint <= 0 ? MONTH_ADD_POINT_ADD : addPoint);

            List<MembershipDict> dicts = user.getDicts();
            // Starting at 2 skips the fixed slot 0 and the empty slot 1. Coupon slot i shows dict
            // i-1, so slots 2 to 4 take dicts 1 to 3, and dict 0 has no coupon slot. A missing
            // dict gives a null name and zero for both the type-1 and type-2 share bonuses.
            for (int i = 2; i < mCouponTitleViews.length; i++)
            {
                MembershipDict md = dicts != null && i - 1 < dicts.size() ? dicts.get(i - 1) : null;
                MembershipRightCoupon msc1 = md == null ? null : md.getCouponByType(1);
                MembershipRightCoupon msc2 = md == null ? null : md.getCouponByType(2);
                mCouponTitleViews[i].setData(md == null ? null : md.getName(), msc1 == null ? 0 : msc1.getShareBonus(), msc2 == null ? 0 : msc2.getShareBonus());
            }

            for (int i = 1; i < mRouteTitleViews.length; i++)
            {
                // Route slot i also shows dict i-1, so slots 1 to 4 take dicts 0 to 3; a missing
                // dict or default right gives a null name or a zero bonus.
                MembershipDict md = dicts != null && i - 1 < dicts.size() ? dicts.get(i - 1) : null;
                MembershipRight mr = md == null ? null : md.getDefaultRight();
                mRouteTitleViews[i].setData(md == null ? null : md.getName(), mr == null ? 0 : mr.getBonus());
            }
        }
    }
}
