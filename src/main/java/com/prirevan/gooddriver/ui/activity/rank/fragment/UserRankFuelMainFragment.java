/*
 * Shows a three-page pager of fuel ranking boards under a pull-to-refresh layout, with three tab
 * labels kept in step with the current page. On creation and on each pull to refresh it runs
 * MonthTopFuelTask. It hands the resulting list to all three UserRankFuelTitleFragment pages, and
 * each page picks out the records that fit its own index. The task callbacks start and stop the
 * refresh indicator around each request.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_RANK_MONTH;
import com.prirevan.gooddriver.net.task.MonthTopFuelTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankFuelMainFragment extends StatFragment {
    public static UserRankFuelMainFragment newInstance() {
        return new UserRankFuelMainFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Built once per fragment view. The constructor wires the views first and only then starts the
     * first load, because the task callbacks use mSwipeRefreshLayout, which initView sets.
     */
    private class FragmentView extends CommonFragmentView implements View.OnClickListener {
        private CustomSwipeRefreshLayout mSwipeRefreshLayout;
        private TextView mPLTextView = null;
        private TextView mPLQJTextView = null;
        private TextView mVehicleTextView = null;
        private ViewPager mViewPager = null;

        private CommonFragmentPagerAdapter mPagerAdapter = null;

        /**
         * Holds exactly the three title pages created in initView, at indices 0, 1 and 2.
         * onSucceed relies on every element being a UserRankFuelTitleFragment.
         */
        private List<Fragment> mFragments;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_comit_2_view);
            initView();
            loadMonthBestRank();
        }

        private void initView() {
            // The layout's root view is the custom refresh layout itself, so it is taken from
            // getView rather than looked up by id.
            mSwipeRefreshLayout = (CustomSwipeRefreshLayout) getView();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadMonthBestRank();
                }
            });

            mPLTextView = (TextView) findViewById(R.id.comit_2_pl_tv);
            // The first tab starts selected to match the pager opening on page 0, since no
            // page-selected event arrives for that first page.
            mPLTextView.setSelected(true);
            mPLTextView.setOnClickListener(this);
            mPLQJTextView = (TextView) findViewById(R.id.comit_2_pl_qj_tv);
            mPLQJTextView.setOnClickListener(this);
            mVehicleTextView = (TextView) findViewById(R.id.comit_2_vehicle_tv);
            mVehicleTextView.setOnClickListener(this);
            // ViewPager
            mViewPager = (ViewPager) findViewById(R.id.comit_2_vp);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int index) {
                    mPLTextView.setSelected(index == 0);
                    mPLQJTextView.setSelected(index == 1);
                    mVehicleTextView.setSelected(index == 2);
                }
            });
            // The number passed to each page decides which board it builds, so a page's list
            // position and its index argument are the same value.
            mFragments = new ArrayList<>();
            mFragments.add(UserRankFuelTitleFragment.newInstance(0));
            mFragments.add(UserRankFuelTitleFragment.newInstance(1));
            mFragments.add(UserRankFuelTitleFragment.newInstance(2));

            mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
        }

        private void loadMonthBestRank() {
            // isCancel ties the task to this screen: once the host is finishing, the listener
            // reports cancellation.
            new MonthTopFuelTask().start(new NoOpTaskListener() {
                @Override
                public boolean isCancel() {
                    return isFinishing();
                }

                @Override
                public void onPostExecute() {
                    mSwipeRefreshLayout.onRefreshComplete();
                }

                @Override
                public void onPreExecute() {
                    mSwipeRefreshLayout.onRefreshStart();
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onSucceed(Object result) {
                    ArrayList<USER_RANK_MONTH> datas = (ArrayList<USER_RANK_MONTH>) result;
                    // The raw-type cast is needed because mFragments is declared as
                    // List<Fragment>. Every page receives the same list and filters it itself. A
                    // page whose view is not built yet keeps the list in its arguments for later.
                    for (UserRankFuelTitleFragment fragment : (List<UserRankFuelTitleFragment>) (List) mFragments) {
                        fragment.setBestData(datas);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mPLTextView)
                mViewPager.setCurrentItem(0);
            else if (v == mPLQJTextView)
                mViewPager.setCurrentItem(1);
            else if (v == mVehicleTextView)
                mViewPager.setCurrentItem(2);
        }
    }
}
