/*
 * Shows a two-tab page whose tab bar and ViewPager are kept in step. Tapping a tab moves the
 * pager, and each page change runs selectPage, as does the initial selection of page 0. selectPage
 * highlights the tab, tells the page's fragment it is selected and logs a page-open event. Page 0
 * also reloads user info each time the view is shown.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.f.recommend.StatLauncher;
import com.prirevan.gooddriver.stat.text.ShopEvent;
import com.prirevan.gooddriver.ui.activity.main.fragment.discover.BaseDiscoverFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.discover.DiscoverJifenFragment;
import com.prirevan.gooddriver.ui.activity.main.fragment.discover.DiscoverShangchengFragment;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseTabViewWhite;

import java.util.ArrayList;
import java.util.List;

/**
 * "发现"页面
 */
public class DiscoverFragment extends BaseMainFragment {

    public static Fragment newInstance() {
        return new DiscoverFragment();
    }

    /**
     * Fixed to false and final, so subclasses cannot turn on the base statistics request;
     * page-open events are logged through StatLauncher here.
     */
    @Override
    protected final boolean requestStat() {
        return false;
    }

    @Override
    protected MainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Logs the page currently selected on the tab bar; nothing is logged before the view exists.
     */
    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        FragmentView mFragmentView = (FragmentView) getCommonFragmentView();
        if (mFragmentView != null) {
            StatLauncher.launch(ShopEvent.discoverPageOpened(mFragmentView.getCurrentPage()));
        }
    }

    private class FragmentView extends MainFragmentView {
        private BaseTabViewWhite mTabView;
        private ViewPager mViewPager;

        /**
         * An index in this list is the pager position: selectPage casts position 0 to
         * DiscoverJifenFragment and position 1 to BaseDiscoverFragment.
         */
        private List<Fragment> mViewList = null;
        private PagerAdapter mPagerAdapter = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_discover);
            initView();
        }

        private void initView() {
            setStatusBarOfViewList(findViewById(R.id.layout_common_tab_ll));

            mTabView = new BaseTabViewWhite(getView());
            mTabView.setTab("积分", "周边");
            mTabView.setOnTabClickListener(new BaseTabViewWhite.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    // Moving the pager fires onPageSelected, which does the rest of the tab work.
                    mViewPager.setCurrentItem(position);
                }
            });
            mViewPager = (ViewPager) findViewById(R.id.fragment_discover_vp);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectPage(position);
                }
            });

            mViewList = new ArrayList<>();
            // After the fragment is recreated, the child fragment manager may still hold the
            // pages, so those are reused rather than adding fresh instances beside them.
            List<Fragment> mFragmentList = getChildFragmentManager().getFragments();
            if (mFragmentList != null && !mFragmentList.isEmpty()) {
                mViewList.addAll(mFragmentList);
            } else {
                mViewList.add(DiscoverJifenFragment.newInstance());
                mViewList.add(DiscoverShangchengFragment.newInstance());
            }

            mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mViewList);
            mViewPager.setAdapter(mPagerAdapter);

            // Selects page 0 by hand during setup, which also loads user info and logs a page-open
            // event for that page.
            selectPage(0);
        }

        /**
         * Positions other than 0 and 1 only switch the tab and log the event.
         */
        private void selectPage(int position) {
            mTabView.switchTab(position);
            if (position == 0) {
                ((DiscoverJifenFragment) mViewList.get(position)).loadUserInfo();
            } else if (position == 1) {
                ((BaseDiscoverFragment) mViewList.get(position)).onPageSelected();
            }
            StatLauncher.launch(ShopEvent.discoverPageOpened(position));
        }

        /**
         * Read from the tab bar, which selectPage keeps equal to the pager position.
         */
        int getCurrentPage() {
            return mTabView.getCurrentTab();
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Only the first page refreshes on each show; page 1 is refreshed only when it is
            // selected.
            int position = mTabView.getCurrentTab();
            if (position == 0) {
                ((DiscoverJifenFragment) mViewList.get(position)).loadUserInfo();
            }
        }
    }
}
