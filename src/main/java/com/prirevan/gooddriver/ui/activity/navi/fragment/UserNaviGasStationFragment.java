/*
 * Shows gas-station lists on three swipeable pages, each a NaviOilFragment, with three tab labels
 * kept in step with the selected page. getIntent packs a start position, city and step text into
 * extras, and FragmentView reads them back before building the pages: type 1 gets no extra data,
 * type 2 the step text and type 3 the city. A location request then replaces the start point with
 * each fix and passes it to all three pages. Location requests are stopped when the view is
 * destroyed.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.prirevan.gooddriver.navi.route.LocationRequester;
import com.prirevan.gooddriver.navi.route.NaviLocationRequester;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.navi.NaviCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class UserNaviGasStationFragment extends NaviCommonActivity.BaseNaviFragment {
    /**
     * Extra keys that getIntent writes and getDataFromIntent reads back.
     */
    private static final String INTENT_OIL_LAT = "INTENT_OIL_LAT";
    private static final String INTENT_OIL_LNG = "INTENT_OIL_LNG";
    private static final String INTENT_OIL_CITY = "INTENT_OIL_CITY";
    private static final String INTENT_OIL_STEP = "INTENT_OIL_STEP";

    /**
     * Page indices; they must match the order pages are added to fragmentList.
     */
    private static final int PAGE_OFTEN = 0;
    private static final int PAGE_PASS = PAGE_OFTEN + 1;
    private static final int PAGE_NEAR = PAGE_PASS + 1;

    /**
     * The coordinates become the initial start point only if both are positive; step and city go
     * unchanged to the pass and near pages.
     */
    public static Intent getIntent(Context context, double startLat, double startLng, String currentCity, String step) {
        Intent intent = NaviCommonActivity.getNaviIntent(context, UserNaviGasStationFragment.class);
        CommonFragmentActivity.setNoScrollView(intent);
        intent.putExtra(INTENT_OIL_LAT, startLat);
        intent.putExtra(INTENT_OIL_LNG, startLng);
        intent.putExtra(INTENT_OIL_CITY, currentCity);
        intent.putExtra(INTENT_OIL_STEP, step);
        return intent;
    }

    /**
     * Stays null until valid intent coordinates or a location fix arrive; getStartPoint returns it
     * as it stands.
     */
    private LatLng mStartPoint = null;

    public LatLng getStartPoint() {
        return mStartPoint;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("加油站");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {
        private TextView mTabOftenTextView = null;
        private TextView mTabPassTextView = null;
        private TextView mTabNearTextView = null;
        private ViewPager mOilViewPager = null;

        private NaviOilFragment mOftenFragment = null;
        private NaviOilFragment mPassFragment = null;
        private NaviOilFragment mNearFragment = null;

        private String mCurrentCity = null;

        private String mSteps = null;

        private LocationRequester mNaviLocation;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_navi_gasstation);

            getDataFromIntent();

            initView();
        }

        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();
            mSteps = intent.getStringExtra(INTENT_OIL_STEP);
            mCurrentCity = intent.getStringExtra(INTENT_OIL_CITY);
            double lat = intent.getDoubleExtra(INTENT_OIL_LAT, 0);
            double lng = intent.getDoubleExtra(INTENT_OIL_LNG, 0);
            // Missing extras read as 0 and are rejected here, as is any negative value; lat 31.2
            // with lng -0.1 leaves the start point null.
            if (lat > 0 && lng > 0) {
                mStartPoint = new LatLng(lat, lng);
            }
        }

        private void initView() {
            mTabOftenTextView = (TextView) findViewById(R.id.navi_tab_often_tv);
            mTabPassTextView = (TextView) findViewById(R.id.navi_tab_pass_tv);
            mTabNearTextView = (TextView) findViewById(R.id.navi_tab_near_tv);
            mTabOftenTextView.setOnClickListener(this);
            mTabPassTextView.setOnClickListener(this);
            mTabNearTextView.setOnClickListener(this);

            // 1: 常去, 2: 途经, 3: 附近
            mOftenFragment = NaviOilFragment.newInstance(1, null, null);
            // Only the pass page gets the step text and only the near page gets the city; the
            // often page gets neither.
            mPassFragment = NaviOilFragment.newInstance(2, null, mSteps);
            mNearFragment = NaviOilFragment.newInstance(3, mCurrentCity, null);

            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(mOftenFragment);
            fragmentList.add(mPassFragment);
            fragmentList.add(mNearFragment);

            mOilViewPager = (ViewPager) findViewById(R.id.navi_oil_vp);
            // Swipes report the new position through onPageSelected, which updates the tab labels.
            mOilViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    switchPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Child fragment manager, because the pages live inside this fragment.
            CommonFragmentPagerAdapter fragmentPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
            mOilViewPager.setAdapter(fragmentPagerAdapter);

            mNaviLocation = new NaviLocationRequester(getContext());
            mNaviLocation.setOnLocationResultListener(new LocationRequester.LocationResultListener() {
                @Override
                public void onLocationChanged(USER_NAVI_POINT naviPoint) {
                    if (naviPoint != null) {
                        // A fix replaces any start point from the intent and goes to all three
                        // pages; a null result changes nothing.
                        mStartPoint = new LatLng(naviPoint.getUNP_LAT(), naviPoint.getUNP_LNG());

                        mOftenFragment.setStartPoint(mStartPoint);
                        mPassFragment.setStartPoint(mStartPoint);
                        mNearFragment.setStartPoint(mStartPoint);
                    }
                }
            });
            // Started after the pages exist, since the result listener writes to all three of
            // them.
            mNaviLocation.requestLocation();

            // Marks the first tab at startup, since the pager opens on item 0 without calling
            // onPageSelected.
            switchPage(PAGE_OFTEN);
        }

        private void switchPage(int position) {
            // Exactly one tab is marked for positions 0 to 2; any other value leaves all three
            // unmarked.
            mTabOftenTextView.setSelected(position == PAGE_OFTEN);
            mTabPassTextView.setSelected(position == PAGE_PASS);
            mTabNearTextView.setSelected(position == PAGE_NEAR);
        }

        @Override
        public void onClick(View v) {
            // Tab taps only move the pager; the tab labels are updated through onPageSelected.
            if (v == mTabOftenTextView) {
                mOilViewPager.setCurrentItem(PAGE_OFTEN);
            } else if (v == mTabPassTextView) {
                mOilViewPager.setCurrentItem(PAGE_PASS);
            } else if (v == mTabNearTextView) {
                mOilViewPager.setCurrentItem(PAGE_NEAR);
            }
        }

        @Override
        protected void onDestroy() {
            // Location updates stop before the parent teardown, so no fix arrives for pages being
            // destroyed.
            mNaviLocation.stopRequestLocation();

            super.onDestroy();
        }
    }
}
