/*
 * Hosts a grid of live readings that swaps between a landscape and a portrait child to match the
 * device orientation, plus a back button to the driving index. No child is shown when the view is
 * built. onShow picks the child from the current configuration, and onConfigurationChanged swaps
 * it while the fragment is visible. Both paths go through one FragmentManagerOfChild that builds a
 * MoreOrientationFragment for each tag, and refreshes are passed to the current child.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

public class MoreOBDFragment extends BaseChildFragment {
    public static MoreOBDFragment newInstance() {
        return new MoreOBDFragment();
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends BaseChildFragment.DrivingChildFragmentView {
        private FragmentManagerOfChild mFragmentManager = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_more_obd);
            initView();
        }

        private void initView() {
            mBackView = findViewById(R.id.fragment_driving_more_obd_back_iv);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toIndex();
                }
            });
            // Each tag maps to a MoreOrientationFragment built for one orientation, so a rotation
            // swaps whole child fragments rather than changing the layout of one.
            mFragmentManager = new FragmentManagerOfChild(MoreOBDFragment.this, R.id.fragment_driving_more_obd_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (tag.equals(TAG_LANDSCAPE)) {
                        return MoreOrientationFragment.landscape();
                    } else if (tag.equals(TAG_PORTRAIT)) {
                        return MoreOrientationFragment.portrait();
                    } else {
                        // Only the two orientation tags are valid; anything else throws.
                        throw new IllegalArgumentException("tag is " + tag);
                    }
                }
            };
        }

        private static final String TAG_LANDSCAPE = "DRIVING_MORE_OBD_LANDSCAPE";
        private static final String TAG_PORTRAIT = "DRIVING_MORE_OBD_PORTRAIT";

        private View mBackView = null;

        /**
         * Returns false without navigating when no driving activity is attached.
         */
        private boolean toIndex() {
            final DrivingMainFragmentActivity activity = MoreOBDFragment.this.getDrivingActivity();
            if (activity != null) {
                activity.toIndex();
                return true;
            }
            return false;
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // While the fragment is hidden the swap is skipped. onShow reads the orientation again
            // when the fragment comes back, so a rotation made while hidden still takes effect.
            if (MoreOBDFragment.this.isHidden()) return;
            // Orientations other than portrait and landscape match no case and keep whatever child
            // is already shown.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT: {
                    mFragmentManager.showFragment(TAG_PORTRAIT);
                    break;
                }
                case Configuration.ORIENTATION_LANDSCAPE: {
                    mFragmentManager.showFragment(TAG_LANDSCAPE);
                    break;
                }
            }
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            // Refresh reaches only the current child; before the first onShow there is none, and
            // the update is ignored.
            BaseDrivingFragment fragment = mFragmentManager.getCurrentFragment();
            if (fragment != null) fragment.onRefreshView(drivingRecorder);
        }

        @Override
        protected void onShow() {
            super.onShow();
            Configuration configuration = MoreOBDFragment.this.getResources().getConfiguration();
            // Unlike onConfigurationChanged, any orientation that is not portrait, including an
            // undefined one, falls back to the landscape child, so a child is shown after every
            // onShow.
            switch (configuration.orientation) {
                case Configuration.ORIENTATION_PORTRAIT: {
                    mFragmentManager.showFragment(TAG_PORTRAIT);
                    break;
                }
                default: {
                    mFragmentManager.showFragment(TAG_LANDSCAPE);
                    break;
                }
            }
        }
    }
}
