/*
 * Hosts the monthly and all-time mileage leaderboards as two pages of a ViewPager, with two text
 * views acting as tabs. A tab click moves the pager to its page, and every page change, by click
 * or swipe, moves the selected state to the matching tab. Page 0 is the monthly list and page 1
 * the all-time list, and both the page listener and onClick rely on that order.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class UserRankMileageMainFragment extends StatFragment {

    public static UserRankMileageMainFragment newInstance() {
        UserRankMileageMainFragment fragment = new UserRankMileageMainFragment();

        return fragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Handles both tab clicks itself through onClick.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mMonthTextView = null;
        private TextView mAllTextView = null;
        private ViewPager mViewPager = null;

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_rank_mileage_main);
            initView();
        }

        private void initView() {
            mMonthTextView = (TextView) findViewById(R.id.fragment_user_rank_mileage_main_month_text_view);
            // Set by hand so the monthly tab is highlighted for the first page before any page
            // change is reported.
            mMonthTextView.setSelected(true);
            mMonthTextView.setOnClickListener(this);
            mAllTextView = (TextView) findViewById(R.id.fragment_user_rank_mileage_main_all_text_view);
            mAllTextView.setOnClickListener(this);
            mViewPager = (ViewPager) findViewById(R.id.fragment_user_rank_mileage_main_view_pager);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // For positions 0 and 1 exactly one tab ends up selected.
                    mMonthTextView.setSelected(position == 0);
                    mAllTextView.setSelected(position == 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The order of adding fixes the page indices used by the listener above and by
            // onClick.
            List<Fragment> list = new ArrayList<>();
            list.add(UserRankMileageDetailFragment.newInstance(UserRankMileageDetailFragment.DAY_TYPE_MONTH));
            list.add(UserRankMileageDetailFragment.newInstance(UserRankMileageDetailFragment.DAY_TYPE_ALL));
            // Uses this fragment's child fragment manager because the pages are fragments nested
            // inside this one.
            mViewPager.setAdapter(new CommonFragmentPagerAdapter(UserRankMileageMainFragment.this.getChildFragmentManager(), list));
        }

        @Override
        public void onClick(View v) {
            // Clicks from any other view are ignored.
            if (v == mMonthTextView)
                mViewPager.setCurrentItem(0);
            else if (v == mAllTextView)
                mViewPager.setCurrentItem(1);
        }

    }

}
