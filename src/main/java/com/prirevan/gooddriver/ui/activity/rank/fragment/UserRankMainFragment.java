/*
 * Opens the top-level ranking screen: three tabs above a ViewPager. The pages are a weekly-best
 * board for the shown vehicle, the fuel boards of UserRankFuelMainFragment and a mileage board.
 * initView wires the tabs and the pager with an empty page list, and loadData then fills that list
 * and notifies the adapter, so initView must run first. Tab clicks move the pager and page changes
 * move the tab selection, so both stay on the same index.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankMainFragment extends UserCommonActivity.BaseUserFragment {
    public static void start(Context context) {
        // Uses the same launch pattern as UserRankLevelMainFragment.start, targeting this class
        // instead.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(UserCommonActivity.getUserIntent(context, UserRankMainFragment.class)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("排行榜");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {
        private TextView mWeekBestTextView = null;
        private TextView mFuelTextView = null;
        private TextView mMileageTextView = null;
        private ViewPager mViewPager = null;

        private CommonFragmentPagerAdapter mPagerAdapter = null;

        private List<Fragment> mFragments;

        /**
         * Read once per view; only its UV_ID is used, as the argument of the weekly-best page.
         */
        private USER_VEHICLE mVehicle = VehicleController.getShowVehicle();

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_main);
            initView();
            loadData();
        }

        private void initView() {
            mWeekBestTextView = (TextView) findViewById(R.id.user_rank_week_best_tab);
            // Week-best starts selected and the other two unselected, matching the pager's first
            // page, since no page-selected event arrives for it.
            mWeekBestTextView.setSelected(true);
            mWeekBestTextView.setOnClickListener(this);
            mFuelTextView = (TextView) findViewById(R.id.user_rank_fuel_tab);
            mFuelTextView.setSelected(false);
            mFuelTextView.setOnClickListener(this);
            mMileageTextView = (TextView) findViewById(R.id.user_rank_mileage_tab);
            mMileageTextView.setSelected(false);
            mMileageTextView.setOnClickListener(this);
            // ViewPager
            mViewPager = (ViewPager) findViewById(R.id.user_rank_pager);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int index) {
                    // Each page index selects exactly its own tab; for example, index 2 selects
                    // only the mileage tab.
                    mWeekBestTextView.setSelected(index == 0);
                    mFuelTextView.setSelected(index == 1);
                    mMileageTextView.setSelected(index == 2);
                }
            });
            mFragments = new ArrayList<>();

            // The adapter receives mFragments while the list is still empty. Pages appear only
            // after loadData adds to this same list and calls notifyDataSetChanged.
            mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
        }

        private void loadData() {
            // Insertion order sets the page indices 0, 1 and 2 that onClick and onPageSelected
            // rely on.
            mFragments.add(UserRankWeekBestFragment.newInstance(mVehicle.getUV_ID()));
            mFragments.add(UserRankFuelMainFragment.newInstance());
            mFragments.add(UserRankMileageMainFragment.newInstance());
            mPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Views other than the three tabs are ignored.
            if (v == mWeekBestTextView)
                mViewPager.setCurrentItem(0);
            else if (v == mFuelTextView)
                mViewPager.setCurrentItem(1);
            else if (v == mMileageTextView)
                mViewPager.setCurrentItem(2);
        }
    }
}
