/*
 * Shows four ranking pages (week best, fuel, mileage and level) in a ViewPager, with four tab text
 * views kept in step with the current page. onCreate first looks up the shown vehicle, then
 * initView binds an empty fragment list to the pager adapter, and loadData fills that list and
 * notifies the adapter. Tapping a tab moves the pager to that page, and a page change reselects
 * the matching tab. The tab indices 0 to 3 used in both listeners must therefore match the order
 * in which loadData adds the fragments.
 */
package com.prirevan.gooddriver.ui.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankFuelMainFragment;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankLevelFragment;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankMileageMainFragment;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankWeekBestFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;

public class UserRankFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener
{
    /**
     * Set in onCreate from VehicleLookupUtils.getShownVehicle(). Only its UV_ID is used, and only
     * by the week-best page.
     */
    private USER_VEHICLE mVehicle;

    private TextView mWeekBestTextView = null;
    private TextView mFuelTextView = null;
    private TextView mMileageTextView = null;
    private TextView mLevelTextView = null;

    private ViewPager mViewPager = null;
    /**
     * This same list instance is handed to the adapter, so loadData adds to it in place rather
     * than replacing it.
     */
    private ArrayList<Fragment> mFragments;
    private CommonFragmentPagerAdapter mPagerAdapter = null;

    private void initView()
    {
        mWeekBestTextView = (TextView) findViewById(R.id.user_rank_main_week_best_tv);
        // The week-best tab starts selected because the pager first shows item 0.
        mWeekBestTextView.setSelected(true);
        mWeekBestTextView.setOnClickListener(this);

        mFuelTextView = (TextView) findViewById(R.id.user_rank_main_fuel_tv);
        mFuelTextView.setSelected(false);
        mFuelTextView.setOnClickListener(this);

        mMileageTextView = (TextView) findViewById(R.id.user_rank_main_mileage_tv);
        mMileageTextView.setSelected(false);
        mMileageTextView.setOnClickListener(this);

        mLevelTextView = (TextView) findViewById(R.id.user_rank_main_level_tv);
        mLevelTextView.setSelected(false);
        mLevelTextView.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.user_rank_main_vp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Exactly one tab ends up selected: the one whose index equals position. For
                // example, position 2 selects only the mileage tab.
                mWeekBestTextView.setSelected(position == 0);
                mFuelTextView.setSelected(position == 1);
                mMileageTextView.setSelected(position == 2);
                mLevelTextView.setSelected(position == 3);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });

        mFragments = new ArrayList<>();
        // The adapter starts with an empty list, and its pages appear only after loadData adds
        // fragments and notifies it.
        mPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void loadData()
    {
        // The order of these adds fixes the page indices 0 to 3. This line dereferences mVehicle,
        // so onCreate must assign mVehicle before calling loadData.
        mFragments.add(UserRankWeekBestFragment.newInstance(mVehicle.getUV_ID()));
        mFragments.add(UserRankFuelMainFragment.newInstance());
        mFragments.add(UserRankMileageMainFragment.newInstance());
        mFragments.add(UserRankLevelFragment.newInstance());
        // Without this notify, the pager would not pick up the four pages added after setAdapter.
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view)
    {
        // Views are compared by identity with the four tab fields. A click from any other view
        // leaves the pager unchanged.
        if (view == mWeekBestTextView)
            mViewPager.setCurrentItem(0);
        else if (view == mFuelTextView)
            mViewPager.setCurrentItem(1);
        else if (view == mMileageTextView)
            mViewPager.setCurrentItem(2);
        else if (view == mLevelTextView)
            mViewPager.setCurrentItem(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rank_main);
        setTopView("排行榜");

        // The vehicle must be looked up before loadData, and initView must run before loadData
        // because it creates the list and adapter that loadData fills.
        mVehicle = VehicleLookupUtils.getShownVehicle();
        initView();
        loadData();
    }
}
