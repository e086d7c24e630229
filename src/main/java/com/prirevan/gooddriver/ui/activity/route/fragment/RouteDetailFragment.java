/*
 * Shows one route's detail as swipeable pages with a share action and a help icon in the head bar.
 * start() passes the route through the common route intent. onCreateFragmentView sets up the head
 * bar, and FragmentView builds the tab strip and the pager from that route. The route's score type
 * decides between four pages (no skill page) and five. mIndicatorTextViews is kept in the same
 * order as the pages, so tab i and page i always match: clicking a tab moves the pager, and
 * swiping the pager reselects the tab. Share first requests a share URL, then opens the share
 * screen with it.
 */
package com.prirevan.gooddriver.ui.activity.route.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.GetShareUrlTask;
import com.prirevan.gooddriver.session.RouteHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.route.RouteCommonActivity;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.BaseRouteDetailFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailDataFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailFuelFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailGreenFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailSafeFragment;
import com.prirevan.gooddriver.ui.activity.route.fragment.detail.RouteDetailSkillFragment;
import com.prirevan.gooddriver.ui.activity.setting.fragment.HelpTypeFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailFragment extends RouteCommonActivity.BaseRouteFragment
{
    public static void start(Context context, ROUTE route)
    {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(RouteCommonActivity.getRouteIntent(context, RouteDetailFragment.class, route)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the title, the right-hand share label and a flag on the head activity; the share
        // click itself is wired in the FragmentView constructor.
        getHeadActivity().setTopView(com.prirevan.gooddriver.R.string.route_detail, R.string.common_share, true);
        // Help icon added to the head view next to the share button
        ImageView imageView = new ImageView(inflater.getContext());
        // One dimension sets both the padding and the margin. With a padding of 8 px, the icon
        // gets 8 px on every side and a 32 px right margin.
        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(R.drawable.common_about_blue);
        ViewGroup vg = (ViewGroup) getHeadActivity().getHeadView();
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fl.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        fl.rightMargin = padding * 4;
        // A new icon is added to the existing head view each time this method runs. It is pinned
        // to the vertical centre of the head view's end edge.
        vg.addView(imageView, fl);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HelpTypeFragment.start(v.getContext(), 7);
            }
        });
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private TextView[] mIndicatorTextViews = null;
        private TextView mDataTextView = null;
        private TextView mSafeTextView = null;
        private TextView mFuelTextView = null;
        private TextView mSkillTextView = null;
        private TextView mGreenTextView = null;
        private ViewPager mViewPager = null;

        /**
         * Taken from the enclosing fragment when FragmentView is built: after the superclass
         * constructor returns and before the constructor body runs. The share action and every
         * page use this same object.
         */
        private ROUTE mRoute = RouteDetailFragment.this.getRoute();

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.activity_route_detail);
            // Registers the head bar's right-hand share click. It captures mRoute, which the field
            // initializer has already set.
            RouteDetailFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onShareClick(mRoute);
                }
            });
            // initView must come before initFragments, which reads the tab views and mViewPager
            // that initView fills.
            initView();
            initFragments(mRoute);
        }

        private void initFragments(ROUTE route)
        {
            List<Fragment> list = new ArrayList<>();

            // The adapter is given the list before any page is added. notifyDataSetChanged at the
            // end tells the pager that the pages now exist.
            PagerAdapter adapter = new CommonFragmentPagerAdapter(RouteDetailFragment.this.getChildFragmentManager(), list);
            mViewPager.setAdapter(adapter);

            BaseRouteDetailFragment fragment;
            // Score type 0 hides the skill tab and builds four pages; any other type builds five.
            // E.g. type 0 gives data, safe, fuel and green at pages 0 to 3, matching indicators 0
            // to 3.
            if (RouteHelper.getRouteScoreOrDefault(route).getRS_TYPE() == 0)
            {
                mIndicatorTextViews = new TextView[4];
                mIndicatorTextViews[0] = mDataTextView;
                mIndicatorTextViews[1] = mSafeTextView;
                mIndicatorTextViews[2] = mFuelTextView;
                mSkillTextView.setVisibility(View.GONE);
                mIndicatorTextViews[3] = mGreenTextView;

                list.add(RouteDetailDataFragment.newInstance(route));
                list.add(RouteDetailSafeFragment.newInstance(route));
                // The page before green differs by type (fuel here, skill in the other branch). It
                // is held in fragment and appended after the branch, together with the green page
                // that both cases share.
                fragment = RouteDetailFuelFragment.newInstance(route);

            } else
            {
                mIndicatorTextViews = new TextView[5];
                mIndicatorTextViews[0] = mDataTextView;
                mIndicatorTextViews[1] = mSafeTextView;
                mIndicatorTextViews[2] = mFuelTextView;
                mIndicatorTextViews[3] = mSkillTextView;
                mIndicatorTextViews[4] = mGreenTextView;

                list.add(RouteDetailDataFragment.newInstance(route));
                list.add(RouteDetailSafeFragment.newInstance(route));
                list.add(RouteDetailFuelFragment.newInstance(route));

                fragment = RouteDetailSkillFragment.newInstance(route);
            }
            list.add(fragment);
            list.add(RouteDetailGreenFragment.newInstance(route));
            // Only the indicators in use get this listener, so in the type 0 case the hidden skill
            // tab is never wired.
            for (TextView tv : mIndicatorTextViews)
                tv.setOnClickListener(this);

            adapter.notifyDataSetChanged();
        }

        private void initView()
        {
            mDataTextView = (TextView) findViewById(R.id.activity_route_detail_data_textview);
            // The data tab starts selected because the pager opens on page 0; later changes come
            // from onPageSelected.
            mDataTextView.setSelected(true);
            mSafeTextView = (TextView) findViewById(R.id.activity_route_detail_safe_textview);
            mFuelTextView = (TextView) findViewById(R.id.activity_route_detail_fuel_textview);
            mSkillTextView = (TextView) findViewById(R.id.activity_route_detail_skill_textview);
            mGreenTextView = (TextView) findViewById(R.id.activity_route_detail_green_textview);
            mViewPager = (ViewPager) findViewById(R.id.activity_route_detail_viewpager);

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int arg0)
                {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {
                }

                @Override
                public void onPageSelected(int index)
                {
                    // Exactly one indicator ends up selected: the one at the pager's new index.
                    for (int i = 0; i < mIndicatorTextViews.length; i++)
                        mIndicatorTextViews[i].setSelected(index == i);
                }
            });
        }

        private void onShareClick(final ROUTE route)
        {
            // Needs the route's user id and route id. Only onSucceed is overridden here, so a
            // failed request opens nothing beyond what DialogTaskListener itself does.
            new GetShareUrlTask(route.getU_ID(), route.getR_ID()).start(new DialogTaskListener(getContext())
            {
                @Override
                public void onSucceed(Object data)
                {
                    // The task result is converted to a string and passed with the route as the
                    // share URL.
                    RouteShareFragment.start(FragmentView.this.getContext(), route, data.toString());
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            // Matches the clicked view by identity and moves the pager to the same index. When
            // that index changes, onPageSelected updates the tab highlight.
            for (int i = 0; i < mIndicatorTextViews.length; i++)
            {
                if (v == mIndicatorTextViews[i])
                {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
