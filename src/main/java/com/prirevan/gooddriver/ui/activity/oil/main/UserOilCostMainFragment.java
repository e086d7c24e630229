/*
 * Shows two oil-cost pages for one vehicle in a ViewPager, with two indicator views marking which
 * page is current. start wraps the vehicle intent for the given id in the common fragment activity
 * and launches it. The inner FragmentView reads the vehicle, creates a left and a right child
 * fragment keyed by its UV_ID, and keeps mIndex in step with the selected page. onBackPressed uses
 * mIndex to return from the right page to the left one before it falls back to the default
 * handling.
 */
package com.prirevan.gooddriver.ui.activity.oil.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class UserOilCostMainFragment extends VehicleCommonActivity.BaseVehicleFragment {
    public static void start(Context context, int uVID) {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, UserOilCostMainFragment.class, uVID)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pages are child fragments added through getChildFragmentManager, so results are
        // passed on to them here.
        dispatchOnActivityResultToChildFragment(requestCode, resultCode, data);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * These indices match the order in which initView adds the fragments to mFragmentList: left
     * first at 0, right second at 1.
     */
    static final int INDEX_LEFT = 0;
    static final int INDEX_RIGHT = 1;

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private USER_VEHICLE mVehicle;

        private int mIndex;
        private View mIndicator1View, mIndicator2View;

        private ViewPager mViewPager;

        private List<Fragment> mFragmentList;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.activity_user_oil_cost_main);
            // mVehicle must be set before initView runs, because both child fragments are created
            // with its UV_ID.
            mVehicle = getVehicle();
            initView();
            // ViewPager does not report its first page through onPageSelected, so this call
            // selects the left indicator and sets mIndex to 0 by hand.
            setPager(0);
        }

        private void initView() {
            mIndicator1View = findViewById(R.id.uocmain_indicator1_view);
            mIndicator2View = findViewById(R.id.uocmain_indicator2_view);

            mViewPager = (ViewPager) findViewById(R.id.uocmain_viewpager);
            mFragmentList = new ArrayList<>();
            mFragmentList.add(OilLeftFragment.newInstance(mVehicle.getUV_ID()));
            mFragmentList.add(OilRightFragment.newInstance(mVehicle.getUV_ID()));

            mViewPager.setAdapter(new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragmentList));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pager) {
                    setPager(pager);
                    // Each page hears about every selection, not only the newly shown one. The
                    // cast means every fragment in mFragmentList must be a
                    // BaseUserOilCostFragment, or a ClassCastException is thrown here.
                    for (Fragment fragment : mFragmentList)
                        ((BaseUserOilCostFragment) fragment).onPageSelected(pager);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * mIndex is the only record of the current page that onBackPressed reads. Exactly one
         * indicator is selected for page 0 or 1, and any other value would leave both unselected.
         */
        private void setPager(int pager) {
            mIndex = pager;

            mIndicator1View.setSelected(pager == INDEX_LEFT);
            mIndicator2View.setSelected(pager == INDEX_RIGHT);
        }

        @Override
        public boolean onBackPressed() {
            // For example, back on page 1 moves the pager to page 0 and returns true so the event
            // is consumed. Back on page 0 is left to the superclass.
            if (mIndex == INDEX_RIGHT) {
                mViewPager.setCurrentItem(INDEX_LEFT);
                return true;
            }
            return super.onBackPressed();
        }
    }
}
