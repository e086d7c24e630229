/*
 * Hosts the tire screen, which shows one of two orientation-specific TireOrientationFragment
 * children in a container and keeps the child matched to the screen orientation. The layout root
 * is a gesture surface where a bottom-to-top swipe returns the driving activity to its index
 * screen. The child is chosen again on every onShow and on configuration changes while the
 * fragment is visible. A fade animation on the back-to-index image follows show, hide and destroy.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;
import com.prirevan.gooddriver.ui.custom.driving.gesture.ReflectFrameLayout;

/**
 * 轮胎主界面
 */
public class MainTireFragment extends BaseMainFragment {

    public static MainTireFragment newInstance() {
        return new MainTireFragment();
    }

    @Override
    protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends DrivingMainFragmentView {
        private final static String TAG_LANDSCAPE = "DRIVING_TIRE_LANDSCAPE";
        private final static String TAG_PORTRAIT = "DRIVING_TIRE_PORTRAIT";

        private FragmentManagerOfChild mFragmentManager = null;
        private ReflectFrameLayout mReflectView = null;

        private MainFadeAnimation mMainFadeAnimation;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_main_tire);
            initView();
        }

        private void initView() {
            mMainFadeAnimation = new MainFadeAnimation(getContext(), findViewById(R.id.fragment_driving_main_tire_to_index_iv));

            // The layout root must be a ReflectFrameLayout, or this cast throws
            // ClassCastException.
            mReflectView = (ReflectFrameLayout) getView();
            mReflectView.setOnGestureListener(new GestureHandler.OnGestureListenerAdapter() {
                @Override
                public boolean fromDownToUp(MotionEvent startEvent, MotionEvent endEvent) {
                    // Returning true marks the swipe as handled; when no driving activity is
                    // attached, toIndex returns false and the swipe is left unhandled.
                    return toIndex();
                }
            });

            mFragmentManager = new FragmentManagerOfChild(MainTireFragment.this, R.id.fragment_driving_main_tire_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (tag.equals(TAG_LANDSCAPE)) return TireOrientationFragment.landscape();
                    else if (tag.equals(TAG_PORTRAIT)) return TireOrientationFragment.portrait();
                    throw new IllegalArgumentException("tag is " + tag);
                }
            };
        }

        private boolean toIndex() {
            DrivingMainFragmentActivity activity = MainTireFragment.this.getDrivingActivity();
            if (activity != null) {
                activity.toIndex();
                return true;
            }
            return false;
        }

        @Override
        protected BaseChildFragment getCurrentChildFragment() {
            return mFragmentManager.getCurrentFragment();
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Changes that arrive while hidden are ignored; onShow reads the current orientation,
            // so the child still matches when the screen reappears.
            if (MainTireFragment.this.isHidden()) return;
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    mFragmentManager.showFragment(TAG_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    mFragmentManager.showFragment(TAG_PORTRAIT);
                    break;
                // Undefined or other orientation values keep the current child.
                case Configuration.ORIENTATION_UNDEFINED:
                default://放弃
                    break;
            }
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Anything other than portrait, including an undefined orientation, falls to the
            // landscape child, whereas onConfigurationChanged leaves the child unchanged in that
            // case.
            if (MainTireFragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                mFragmentManager.showFragment(TAG_PORTRAIT);
            else mFragmentManager.showFragment(TAG_LANDSCAPE);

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
