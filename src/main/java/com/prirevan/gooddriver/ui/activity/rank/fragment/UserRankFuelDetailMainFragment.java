/*
 * Opens a two-tab fuel ranking screen for a PowerLevelRange passed as an intent extra. Tab 0 is
 * the month list and tab 1 is the all-time list, both built from that range. The indicator text
 * views and the pager stay in step both ways: a click on an indicator moves the pager, and a page
 * change updates which indicator is selected. The screen title is set from the range's board
 * title.
 */
package com.prirevan.gooddriver.ui.activity.rank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.PowerLevelRange;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class UserRankFuelDetailMainFragment extends UserCommonActivity.BaseUserFragment {

    public static void start(Context context, PowerLevelRange userRankFuelParameter) {
        Intent intent = UserCommonActivity.getUserIntent(context, UserRankFuelDetailMainFragment.class);
        // The extra is keyed by the PowerLevelRange class name, and FragmentView reads the same
        // key back from the host activity's intent.
        intent.putExtra(PowerLevelRange.class.getName(), userRankFuelParameter);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is first set to an empty string, and loadData then fills in the center text
        // view with the board title.
        getHeadActivity().setTopView("");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mIndicatorMonthTextView = null;
        private TextView mIndicatorAllTextView = null;
        private ViewPager mViewPager = null;

        private CommonFragmentPagerAdapter mPagerAdapter = null;
        private List<Fragment> mFragments;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_user_rank_fuel_detail);
            initView();

            // The range comes from the activity intent, not from fragment arguments. A missing
            // extra makes loadData throw at getBoardTitle.
            PowerLevelRange userRankFuelParameter = (PowerLevelRange) UserRankFuelDetailMainFragment.this.getActivity().getIntent().getSerializableExtra(PowerLevelRange.class.getName());
            loadData(userRankFuelParameter);
        }

        private void initView() {
            mIndicatorMonthTextView = (TextView) findViewById(R.id.urfd_indicator_month);
            // The month indicator starts selected to match the pager's first page, because
            // onPageSelected is not called for that page.
            mIndicatorMonthTextView.setSelected(true);
            mIndicatorMonthTextView.setOnClickListener(this);
            mIndicatorAllTextView = (TextView) findViewById(R.id.urfd_indicator_all);
            mIndicatorAllTextView.setSelected(false);
            mIndicatorAllTextView.setOnClickListener(this);

            mViewPager = (ViewPager) findViewById(R.id.urfd_viewpager);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Exactly one indicator is selected for position 0 or 1, using the same order
                    // in which loadData adds the fragments.
                    mIndicatorMonthTextView.setSelected(position == 0);
                    mIndicatorAllTextView.setSelected(position == 1);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mFragments = new ArrayList<>();
            // The adapter starts with an empty list, and loadData fills the pages later and calls
            // notifyDataSetChanged.
            mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);
        }

        private void loadData(PowerLevelRange userRankFuelParameter) {
            getHeadActivity().getCenterTextView().setText(userRankFuelParameter.getBoardTitle());

            // The order of these adds fixes the tab indices: month at 0 and all-time at 1, which
            // onClick and the page listener both rely on.
            mFragments.add(UserRankFuelDetailMonthFragment.newInstance(userRankFuelParameter));
            mFragments.add(UserRankFuelDetailAllFragment.newInstance(userRankFuelParameter));
            mPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            // Views are matched by identity against the two indicators, and clicks from any other
            // view are ignored.
            if (v == mIndicatorMonthTextView) {
                mViewPager.setCurrentItem(0);
            } else if (v == mIndicatorAllTextView) {
                mViewPager.setCurrentItem(1);
            }
        }
    }

}
