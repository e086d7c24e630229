/*
 * Opens and fills a screen showing the member's level and experience, and today's experience from
 * logins and trip uploads. The static start methods put the member as JSON into the launch intent.
 * FragmentView reads it back under the same key, draws the level text and four chart slots from
 * it, then asks the server for today's experience records. The views must be bound in initView
 * before setMembershipData or the record callback touches them.
 */
package com.prirevan.gooddriver.ui.activity.membership.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipDict;
import com.prirevan.gooddriver.f.membership.MembershipUser;
import com.prirevan.gooddriver.f.membership.MembershipUserRecord;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.api.membership.GetTodayExpRecordTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.membership.fragment.view.MembershipExpChartView;
import com.prirevan.gooddriver.ui.activity.membership.fragment.view.MembershipExpListItemView;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class MembershipExpFragment extends AbsMembershipFragment
{

    /**
     * Builds "当前经验值: " plus the value, or "--" for a negative value, and colours everything from
     * index 7 on. The prefix is 5 characters plus ':' and a space, so index 7 is where the value
     * starts. For exp 120 the span covers "120"; for -1 it covers "--".
     */
    private static CharSequence formatExp(int exp)
    {
        Spannable spannable;
        if (exp < 0)
            spannable = new SpannableString("当前经验值: --");
        else
            spannable = new SpannableString(NumberFormatter.format("当前经验值: %d", exp));
        int start = 7;
        int end = spannable.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#DEA058")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Only the application context is captured for the callback. Whatever member checkUserInfo
     * hands back is passed on to start(app, u) to open the screen.
     */
    public static void start(Context context)
    {
        final Context app = context.getApplicationContext();
        checkUserInfo(new Callback<MembershipUser>()
        {
            @Override
            public void callback(MembershipUser u)
            {
                start(app, u);
            }
        });
    }

    /**
     * The member is carried as JSON under the MembershipUser class name. FragmentView parses it
     * back with the same key. With a null member no extra is added, and the level and chart views
     * keep their layout defaults.
     */
    public static void start(Context context, MembershipUser u)
    {
        Intent intent = UserCommonActivity.getUserIntent(context, MembershipExpFragment.class);
        if (u != null)
            intent.putExtra(MembershipUser.class.getName(), u.toJson());
        ActivityUtil.startActivity(context, intent);
    }

    private class FragmentView extends CommonFragmentView
    {

        private TextView mLevelTextView;
        private TextView mLevelNextTextView;
        private TextView mExpTextView;

        private MembershipExpChartView[] mMembershipExpChartViews;

        /**
         * Parsed while the field is initialized, before the constructor body runs, from the extra
         * written by start(Context, MembershipUser). The constructor checks it for null before
         * using it.
         */
        private MembershipUser mMembershipUser = JsonModel.parseObject(getActivity().getIntent().getStringExtra(MembershipUser.class.getName()), MembershipUser.class);
        private MembershipExpListItemView mLoginView;
        private MembershipExpListItemView mRouteView;

        /**
         * initView must come first, because setMembershipData and the record callback both write
         * into the views it binds.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_common_exp);

            initView();

            if (mMembershipUser != null)
                setMembershipData(mMembershipUser);

            loadTodayExp();
        }

        private void initView()
        {
            mLevelTextView = (TextView) findViewById(R.id.fragment_common_exp_level_tv);
            mLevelNextTextView = (TextView) findViewById(R.id.fragment_common_exp_level_next_tv);
            mExpTextView = (TextView) findViewById(R.id.fragment_common_exp_value_tv);
            // Four chart slots. Their order gives the index i that setMembershipData matches
            // against the member's level list.
            int[] resIds = {R.id.fragment_common_exp_chart1_ll, R.id.fragment_common_exp_chart2_ll, R.id.fragment_common_exp_chart3_ll, R.id.fragment_common_exp_chart4_ll};
            mMembershipExpChartViews = new MembershipExpChartView[resIds.length];
            for (int i = 0; i < resIds.length; i++)
                mMembershipExpChartViews[i] = new MembershipExpChartView(findViewById(resIds[i]));

            mLoginView = new MembershipExpListItemView(findViewById(R.id.membership_exp_login_mlv));
            mRouteView = new MembershipExpListItemView(findViewById(R.id.membership_exp_route_mlv));
            mLoginView.initView("每日登录", "每日登录获取1经验值", 1);
            mRouteView.initView("行程上传", "每次行程上传获取经验值", 1);
        }

        private void loadTodayExp()
        {
            // Sums today's records by type: type 1 adds to login experience, type 2 to trip-upload
            // experience, and other types are dropped. For records (1, 1), (2, 3), (2, 2) the
            // views get 1 and 5. The task is treated as cancelled once the host is finishing.
            new GetTodayExpRecordTask(UserHelper.getUserId()).start(new NoOpTaskListener()
            {

                @Override
                public void onSucceed(Object result)
                {
                    List<MembershipUserRecord> records = (List<MembershipUserRecord>) result;
                    int loginExp = 0;
                    int routeExp = 0;
                    for (MembershipUserRecord record : records)
                    {
                        switch (record.getType())
                        {
                            case 1://登陆
                                loginExp += record.getExp();
                                break;
                            case 2://上传行程
                                routeExp += record.getExp();
                        }
                    }
                    mLoginView.add(loginExp);
                    mRouteView.add(routeExp);
                }

                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

            });
        }

        /**
         * INVISIBLE rather than GONE keeps each text's space in the layout when the member has no
         * current or next level.
         */
        private void setMembershipData(MembershipUser u)
        {
            mExpTextView.setText(formatExp(u.getExp()));
            MembershipDict dict = u.getCurrentDict();
            if (dict != null)
            {
                mLevelTextView.setVisibility(View.VISIBLE);
                mLevelTextView.setText(dict.getName());
            } else
            {
                mLevelTextView.setVisibility(View.INVISIBLE);
            }
            dict = u.getNextDict();
            if (dict != null)
            {
                mLevelNextTextView.setVisibility(View.VISIBLE);
                // Experience still missing for the next level. For a next level at 500 and a
                // member at 320, the text says 180 more are needed.
                int subExp = dict.getExp() - u.getExp();
                mLevelNextTextView.setText(NumberFormatter.format("下一等级：%s，还需要%d经验", dict.getName(), subExp));
            } else
            {
                mLevelNextTextView.setVisibility(View.INVISIBLE);
            }
            List<MembershipDict> dicts = u.getDicts();
            for (int i = 0; i < mMembershipExpChartViews.length; i++)
            {
                // A slot with no matching level entry gets null and shows as locked. A slot is
                // also locked when its level type is above the member's level. With three levels
                // and the member at type 2, slot 2 (type 3) and slot 3 (no entry) are locked.
                dict = (dicts == null || i >= dicts.size()) ? null : dicts.get(i);
                boolean isLock = (dict == null || dict.getType() > u.getLevel());
                mMembershipExpChartViews[i].setData(i, dict, isLock);
            }
        }

    }

    @Override
    protected CommonFragmentView onCreateMembershipFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onInitHeadView(CommonTopFragmentActivity activity)
    {
        // Styles the host activity's shared top bar for this screen: title, dark background, white
        // title text and a white back icon.
        activity.setTopView("会员等级");
        activity.getHeadView().setBackgroundColor(Color.parseColor("#313237"));
        activity.getCenterTextView().setTextColor(getResources().getColor(R.color.common_text_white));
        activity.getLeftImageButton().setImageResource(R.drawable.common_click_left_white);
    }

}
