/*
 * Hosts the navigation screen, which swaps one child fragment among a HUD view, a map view and a
 * road-condition view inside a single container. The inner FragmentView builds a
 * FragmentManagerOfChild keyed by three tags. It picks the first child from the local
 * DrivingRecorder's OBD state and HUD flag, and later moves between children when navigation
 * starts or stops. The outer fragment's methods forward to FragmentView only once its view exists,
 * and each switch first asks the driving activity to hide its tool view. Show, hide and destroy
 * events are also passed to a fade animation on the back-to-index image.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

/**
 * 导航主界面
 */
public class MainNaviFragment extends BaseMainFragment {

    public static MainNaviFragment newInstance() {
        return new MainNaviFragment();
    }

    @Override
    protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * 导航
     */
    public void switchFragment(NaviRoute naviRoute) {
        // The cast relies on the common view being the FragmentView built by onCreateFragmentView;
        // when no view exists yet the request is dropped rather than queued.
        FragmentView fv = (FragmentView) getCommonFragmentView();
        if (fv != null) fv.switchFragment(naviRoute);
    }

    /**
     * 导航HUD
     */
    void toNaviHud() {
        // Same forwarding as switchFragment: a no-op until the view has been created.
        FragmentView fv = (FragmentView) getCommonFragmentView();
        if (fv != null) fv.toNaviHud();
    }

    /**
     * 导航地图
     */
    void toNaviMap() {
        FragmentView fv = (FragmentView) getCommonFragmentView();
        if (fv != null) fv.toNaviMap();
    }

    /**
     * 导航路况
     */
    void toNaviRoad() {
        FragmentView fv = (FragmentView) getCommonFragmentView();
        if (fv != null) fv.toNaviRoad();
    }

    private class FragmentView extends DrivingMainFragmentView {
        private final static String TAG_NAVI_HUD = "DRIVING_NAVI_HUD";
        private final static String TAG_NAVI_MAP = "DRIVING_NAVI_MAP";
        private final static String TAG_NAVI_ROAD = "DRIVING_NAVI_ROAD";

        /**
         * Null until initView runs, so initView must come before any showFragment call in the
         * constructor.
         */
        private FragmentManagerOfChild mFragmentManager = null;

        private MainFadeAnimation mMainFadeAnimation;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_main_navi);
            initView();
            // Initial child: HUD when the OBD link is active and the HUD flag is set, map when it
            // is active without HUD, and the road view otherwise, including when there is no
            // recorder.
            DrivingRecorder localRoute = MainNaviFragment.this.getLocalRoute();
            if (localRoute != null && localRoute.getObdState().isActive()) {
                if (localRoute.getFlags().isHudMode()) mFragmentManager.showFragment(TAG_NAVI_HUD);
                else mFragmentManager.showFragment(TAG_NAVI_MAP);
            } else mFragmentManager.showFragment(TAG_NAVI_ROAD);
        }

        private void initView() {
            mMainFadeAnimation = new MainFadeAnimation(getContext(), findViewById(R.id.fragment_driving_main_navi_to_index_iv));

            // Builds each child from its tag; an unknown tag throws IllegalArgumentException, so
            // only the three TAG_ constants may be passed to showFragment.
            mFragmentManager = new FragmentManagerOfChild(MainNaviFragment.this, R.id.fragment_driving_main_navi_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (TAG_NAVI_HUD.equals(tag)) {
                        return NaviHudFragment.newInstance();
                    } else if (TAG_NAVI_MAP.equals(tag)) {
                        return NaviMapFragment.newInstance();
                    } else if (TAG_NAVI_ROAD.equals(tag)) {
                        // The road tag maps to one of two classes, the mirror variant when
                        // RearviewController reports enabled for this context, so code that tests
                        // the current child must accept both.
                        if (RearviewController.isEnabled(FragmentView.this.getContext())) {
                            return NaviRoadFragmentMirror.newInstance();
                        }
                        return NaviRoadFragment.newInstance();
                    }
                    throw new IllegalArgumentException("illegal tag=" + tag);
                }

                @Override
                protected void onBeforeFragmentChanged(Fragment old, Fragment fragment, String tag) {
                    super.onBeforeFragmentChanged(old, fragment, tag);
                    // The tool view is hidden only when a driving activity is present.
                    DrivingMainFragmentActivity activity = MainNaviFragment.this.getDrivingActivity();
                    if (activity != null)
                        activity.hideToolView();
                }
            };
        }

        /**
         * 导航
         */
        private void switchFragment(NaviRoute naviRoute) {
            BaseChildFragment bcf = mFragmentManager.getCurrentFragment();
            // Starting navigation (a non-null route with isStartNavi) only leaves the road view;
            // from HUD or map nothing changes. It then shows HUD when the recorder's HUD flag is
            // set, otherwise the map.
            if (naviRoute != null && naviRoute.isStartNavi()) {
                if (!(bcf instanceof NaviRoadFragment) && !(bcf instanceof NaviRoadFragmentMirror))
                    return;
                DrivingRecorder localRoute = MainNaviFragment.this.getLocalRoute();
                if (localRoute != null && localRoute.getFlags().isHudMode()) {
                    mFragmentManager.showFragment(TAG_NAVI_HUD);
                    return;
                }
                mFragmentManager.showFragment(TAG_NAVI_MAP);
            } else {
                // A null route, or one that is not starting navigation, sends HUD or map back to
                // the road view and leaves the road view as it is.
                if (bcf instanceof NaviHudFragment || bcf instanceof NaviMapFragment)
                    mFragmentManager.showFragment(TAG_NAVI_ROAD);
            }
        }

        /**
         * 显示导航HUD界面
         */
        private void toNaviHud() {
            // Unlike switchFragment, the toNavi methods switch without checking which child is
            // current.
            mFragmentManager.showFragment(TAG_NAVI_HUD);
        }

        private void toNaviMap() {
            mFragmentManager.showFragment(TAG_NAVI_MAP);
        }

        private void toNaviRoad() {
            mFragmentManager.showFragment(TAG_NAVI_ROAD);
        }

        @Override
        protected BaseChildFragment getCurrentChildFragment() {
            // Reports whichever child the manager currently shows.
            return mFragmentManager.getCurrentFragment();
        }

        @Override
        protected void onShow() {
            super.onShow();
            // The fade animation follows the view's show, hide and destroy, each after the
            // superclass handling.
            mMainFadeAnimation.onShow();
        }

        @Override
        protected void onHide() {
            super.onHide();
            mMainFadeAnimation.onHide();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            mMainFadeAnimation.onDestroy();
        }
    }
}
