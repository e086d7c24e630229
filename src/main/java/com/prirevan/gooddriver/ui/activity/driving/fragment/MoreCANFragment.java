/*
 * Shows a two-tab panel whose body swaps between a data child fragment and a DTC child fragment,
 * with a back button that returns the driving activity to its index screen. The inner view wires
 * the back view and both tab views to one click handler. A FragmentManagerOfChild builds a child
 * for each tag and maps each tag to the view that marks its tab. Refresh calls from the host go
 * only to whichever child is current.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

@Deprecated
public class MoreCANFragment extends BaseChildFragment {
    public static MoreCANFragment newInstance() {
        return new MoreCANFragment();
    }

    @Override
    protected DrivingChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends BaseChildFragment.DrivingChildFragmentView implements View.OnClickListener {
        private FragmentManagerOfChild mFragmentManager = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_more_can);
            initView();
            // The data tab is opened here because mFragmentManager stays null until initView has
            // run, so this call must stay after it.
            mFragmentManager.showFragment(TAG_DATA);
        }

        private void initView() {
            mBackView = findViewById(R.id.fragment_driving_more_can_back_iv);
            mBackView.setOnClickListener(this);
            mDataView = findViewById(R.id.fragment_driving_more_can_data_tv);
            mDataView.setOnClickListener(this);
            mDtcView = findViewById(R.id.fragment_driving_more_can_dtc_tv);
            mDtcView.setOnClickListener(this);
            // The anonymous manager decides which child fragment belongs to a tag and which view
            // marks that tab as selected; both methods accept only TAG_DATA and TAG_DTC.
            mFragmentManager = new FragmentManagerOfChild(MoreCANFragment.this, R.id.fragment_driving_more_can_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    if (tag.equals(TAG_DATA)) {
                        return MoreCANDataFragment.newInstance();
                    } else if (tag.equals(TAG_DTC)) {
                        return MoreCANDtcFragment.newInstance();
                    } else {
                        // Any other tag throws at once instead of leaving the container empty.
                        throw new IllegalArgumentException("tag is " + tag);
                    }
                }

                @Override
                protected View getIndicatorView(Fragment fragment, String tag) {
                    // The tab view returned here is the one the manager treats as the indicator
                    // for the child shown under this tag.
                    if (TAG_DATA.equals(tag)) {
                        return mDataView;
                    } else if (TAG_DTC.equals(tag)) {
                        return mDtcView;
                    } else {
                        throw new IllegalArgumentException("tag is " + tag);
                    }
                }
            };
        }

        private static final String TAG_DATA = "DRIVING_MORE_CAN_DATA";
        private static final String TAG_DTC = "DRIVING_MORE_CAN_DTC";

        private View mBackView = null;
        private View mDataView = null;
        private View mDtcView = null;

        /**
         * Returns false and does nothing when the fragment is not attached to a driving activity.
         */
        private boolean toIndex() {
            final DrivingMainFragmentActivity activity = MoreCANFragment.this.getDrivingActivity();
            if (activity != null) {
                activity.toIndex();
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View view) {
            // Views are matched by identity against the three fields set in initView; clicks from
            // any other view are ignored.
            if (view == mBackView) {
                toIndex();
            } else if (view == mDataView) {
                mFragmentManager.showFragment(TAG_DATA);
            } else if (view == mDtcView) {
                mFragmentManager.showFragment(TAG_DTC);
            }
        }

        @Override
        protected void onRefreshView(DrivingRecorder drivingRecorder) {
            // Only the visible child is refreshed; if no child has been shown yet, the update is
            // dropped.
            BaseDrivingFragment fragment = mFragmentManager.getCurrentFragment();
            if (fragment != null) fragment.onRefreshView(drivingRecorder);
        }
    }
}
