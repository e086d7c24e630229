/*
 * A guide screen that locks the activity to landscape (either side, following the sensor) and
 * hosts a child GuideIndexFragment in its centre frame. Each time it is shown, it scales its whole
 * view from 3x down to 1x and back out again. When that animation ends, it asks the driving
 * activity to hide the guide. Route refreshes are passed on to the child fragment, and
 * onBackPressed returns true.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

public class MainGuideFragment extends BaseMainFragment {

    public static MainGuideFragment newInstance() {
        return new MainGuideFragment();
    }

    @Override
    protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends DrivingMainFragmentView {

        /**
         * Length in ms of each direction of the scale: with one reverse repeat, the full zoom-in
         * and zoom-out takes about 3000 ms.
         */
        private static final int DURATION = 1500;

        private View mView;

        private BaseDrivingFragment mIndexFragment;

        public FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, R.layout.fragment_driving_main_guide);
            // The orientation is set here at construction and again in onShow each time the screen
            // appears.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);    //强制支持正反横屏

            initView();
        }

        private void initView() {
            // Keeps the fragment's root view so that onShow can animate it and onHide can clear
            // it.
            mView = getView();

            // The child index fragment is added to the centre frame once, unless a restored one
            // is already there.
            mIndexFragment = (GuideIndexFragment) getChildFragmentManager().findFragmentById(R.id.fragment_driving_main_guide_center_fl);
            if (mIndexFragment == null) {
                mIndexFragment = (GuideIndexFragment) GuideIndexFragment.newInstance();

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.fragment_driving_main_guide_center_fl, mIndexFragment);
                ft.commit();
            }
        }

        @Override
        protected boolean requestedOrientationSensorWhileShow() {
            return false;
        }

        @Override
        protected void onShow() {
            super.onShow();

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);    //强制支持正反横屏

            ScaleAnimation sa = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(DURATION);
            // Repeat count 1 with REVERSE plays 3x→1x and then 1x→3x, so with fill-after the view
            // ends at the 3x scale until the animation is cleared.
            sa.setRepeatCount(1);
            sa.setRepeatMode(Animation.REVERSE);
            sa.setFillAfter(true);
            sa.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The guide dismisses itself through the activity once the scale finishes;
                    // nothing happens while the activity is null.
                    DrivingMainFragmentActivity dma = getDrivingActivity();
                    if (dma != null) dma.hideGuide();
                }
            });
            mView.startAnimation(sa);
        }

        @Override
        protected void onHide() {
            super.onHide();

            // Removes the scale, including any fill-after state, from the root view when the
            // screen is hidden.
            mView.clearAnimation();
        }

        @Override
        protected boolean onBackPressed() {
            return true;
        }

        @Override
        protected void onRefreshView(DrivingRecorder dr) {
            // Passes each route refresh on to the child fragment, if one is set.
            if (mIndexFragment != null) mIndexFragment.onRefreshView(dr);
        }
    }
}
