/*
 * Shows a fuel ranking in two pages, month and all, for a FuelRankRange passed in the Intent.
 * onCreate reads that range, builds the two tabs and the pager over an empty fragment list, then
 * sets the title and adds both fragments, each given the same range. Tab clicks and page changes
 * keep the selected tab and the current page in step. The range is also exposed through a public
 * getter.
 */
package com.prirevan.gooddriver.ui.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.local.FuelRankRange;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankFuelDetailAllFragment;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankFuelDetailMonthFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;

public class UserRankFuelDetailMainFragmentActivity extends BaseCommonTopFragmentActivity implements View.OnClickListener
{
    private TextView mIndicatorMonthTextView = null;
    private TextView mIndicatorAllTextView = null;

    private ViewPager mViewPager = null;
    private ArrayList<Fragment> mFragments;
    private CommonFragmentPagerAdapter mPagerAdapter = null;

    private FuelRankRange mUserRankFuelParameter = null;

    private void getDataFromIntent()
    {
        // The extra key is FuelRankRange's fully qualified class name, so the sender must use the
        // same key. If the extra is absent, the field stays null and loadData throws on
        // getTitle().
        mUserRankFuelParameter = (FuelRankRange) getIntent().getSerializableExtra(
                FuelRankRange.class.getName());
    }

    private void initView()
    {
        mIndicatorMonthTextView = (TextView) findViewById(R.id.user_rank_fuel_detail_main_indicator_month_tv);
        mIndicatorMonthTextView.setSelected(true);
        mIndicatorMonthTextView.setOnClickListener(this);

        mIndicatorAllTextView = (TextView) findViewById(R.id.user_rank_fuel_detail_main_indicator_all_tv);
        mIndicatorAllTextView.setSelected(false);
        mIndicatorAllTextView.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.user_rank_fuel_detail_main_vp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Page 0 is the month fragment and page 1 is the all fragment, matching the add
                // order in loadData.
                mIndicatorMonthTextView.setSelected(position == 0);
                mIndicatorAllTextView.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        });

        mFragments = new ArrayList<>();
        // The adapter shares mFragments, so loadData fills this list in place and then notifies
        // the adapter.
        mPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mPagerAdapter);
    }

    private void loadData()
    {
        // Runs after setTopView in onCreate and sets the center text to the range's title.
        getCenterTextView().setText(mUserRankFuelParameter.getTitle());

        // Both pages receive the same FuelRankRange object, and the add order defines the indices
        // used by the tabs.
        mFragments.add(UserRankFuelDetailMonthFragment.newInstance(mUserRankFuelParameter));
        mFragments.add(UserRankFuelDetailAllFragment.newInstance(mUserRankFuelParameter));
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the range read from the Intent. It is null until getDataFromIntent has run in
     * onCreate.
     */
    public FuelRankRange getUserRankFuelParameter()
    {
        return mUserRankFuelParameter;
    }

    @Override
    public void onClick(View view)
    {
        // Matches by view identity, so other views leave the page unchanged.
        if (view == mIndicatorMonthTextView)
            mViewPager.setCurrentItem(0);
        else if (view == mIndicatorAllTextView)
            mViewPager.setCurrentItem(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_rank_fuel_detail_main);
        setTopView("排行榜");

        // Must come first, because loadData reads the range that this call stores.
        getDataFromIntent();
        initView();
        loadData();
    }
}
