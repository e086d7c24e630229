/*
 * Hosts the error screen shown during driving, switching one child fragment between a show view
 * and a guide view based on a type stored in the arguments under "TYPE". The outer fragment writes
 * the type into its arguments so it is kept until the view exists. It forwards updateType, toGuide
 * and onGuideBack to the inner FragmentView when one is present. FragmentView creates child
 * fragments through a FragmentManagerOfChild, choosing mirror versions when the recorder reports
 * rearview. getEct and getDtc read the recorder and keep the last qualifying reading in fields.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.CheckItem;

public class MainErrorFragment extends BaseMainFragment {
    public static final int TYPE_ECT = 1;
    public static final int TYPE_DTC = 2;

    /**
     * Cached reading returned by getEct; it holds -999999 until getEct keeps its first reading.
     */
    private float ect = -999999;
    /**
     * Last trouble record with a code count above zero; it stays null until getDtc sees one.
     */
    private VEHICLE_ROUTE_TROUBLE dtc = null;

    public static MainErrorFragment newInstance(int type) {
        MainErrorFragment fragment = new MainErrorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * @param type TYPE_ECT or TYPE_DTC
     */
    public void updateType(int type) {
        updateType(type, false);
    }

    void updateType(int type, boolean isForceUpdate) {
        // Without force, the type can only rise: if 1 is stored, a call with 2 switches; if 2 is
        // stored, a call with 1 is ignored. The argument is written before the view check, so a
        // view built later starts with the new type.
        if ((isForceUpdate) || (type > getArguments().getInt("TYPE"))) {
            getArguments().putInt("TYPE", type);
            FragmentView myFragmentView = (FragmentView) getCommonFragmentView();
            if (myFragmentView != null) {
                myFragmentView.update(type);
            }
        }
    }

    public void toGuide() {
        FragmentView myFragmentView = (FragmentView) getCommonFragmentView();
        if (myFragmentView != null) {
            myFragmentView.toGuide();
        }
    }

    public void onGuideBack() {
        FragmentView myFragmentView = (FragmentView) getCommonFragmentView();
        if (myFragmentView != null) {
            myFragmentView.onGuideBack();
        }
    }


    private class FragmentView extends DrivingMainFragmentView {
        private static final String TAG_SHOW = "DRIVING_ERROR_SHOW";
        private static final String TAG_GUIDE = "DRIVING_ERROR_GUIDE";
        private FragmentManagerOfChild mFragmentManager = null;
        private int mType;
        private final boolean isRearview;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.common_fragment_main_root);
            initView();
            DrivingRecorder drivingRecorder = getLocalRoute();
            // Assigned after initView but before showType, because the anonymous manager reads
            // isRearview only when getFragment runs, which first happens inside showType.
            isRearview = drivingRecorder != null && drivingRecorder.isRearview();
            showType(getArguments().getInt("TYPE"));
        }

        private void initView() {
            mFragmentManager = new FragmentManagerOfChild(MainErrorFragment.this, R.id.common_fragment_main_root_fl) {
                @Override
                protected Fragment getFragment(String tag) {
                    // Only the variant that takes an argument is supported, since every
                    // showFragment call here passes the type.
                    throw new IllegalArgumentException("tag is " + tag);
                }

                @Override
                protected Fragment getFragment(String tag, Object fragmentArg) {
                    if (tag.equals(TAG_SHOW)) {
                        if(isRearview){
                            return ErrorShowFragmentMirror.newInstance((Integer) fragmentArg);
                        } else {
                            return ErrorShowFragment.newInstance((Integer) fragmentArg);
                        }
                    } else if (tag.equals(TAG_GUIDE)) {
                        return ErrorDetailMainFragment.newInstance((Integer) fragmentArg);
                    }
                    throw new IllegalArgumentException("tag is " + tag);
                }

                @Override
                protected void onUpdateFragment(String tag, Fragment fragment,
                                                Object fragmentArg) {
                    if (tag.equals(TAG_SHOW)) {
                        // The cast must match the class that getFragment built; this holds because
                        // both methods branch on the same final isRearview.
                        if(isRearview) {
                            ((ErrorShowFragmentMirror) fragment).updateType((Integer) fragmentArg);
                        } else {
                            ((ErrorShowFragment) fragment).updateType((Integer) fragmentArg);
                        }
                    }
                }
            };
        }

        private void showType(int type) {
            mType = type;
            // TYPE_DTC goes straight to the guide fragment; any other type, including TYPE_ECT,
            // goes to the show fragment.
            if (type == TYPE_DTC) {
                mFragmentManager.showFragment(TAG_GUIDE, type);
            } else {
                mFragmentManager.showFragment(TAG_SHOW, type);
            }
        }

        @Override
        protected BaseChildFragment getCurrentChildFragment() {
            return mFragmentManager.getCurrentFragment();
        }

        public void toGuide() {
            mFragmentManager.showFragment(TAG_GUIDE, mType);
        }

        public void onGuideBack() {
            int type = mType;
            // Leaving the DTC guide marks it as shown. The view then moves to ECT if getEct
            // returns a valid value and isFlag8Set() is false, and otherwise closes through
            // back(). With no recorder, nothing happens.
            if (type == TYPE_DTC) {
                DrivingRecorder localRoute = getLocalRoute();
                if (localRoute != null) {
                    localRoute.getFlags().markDtcGuideShown();
                    if (CheckItem.isValidValue(getEct()) && !localRoute.getFlags().isFlag8Set()) {
                        // Forced, because TYPE_ECT is lower than TYPE_DTC and would otherwise be
                        // ignored.
                        updateType(TYPE_ECT, true);
                    } else {
                        back();
                    }
                }
            } else {
                mFragmentManager.showFragment(TAG_SHOW, type);
            }
        }

        public void update(int type) {
            // The same type is a no-op, so the current child fragment is not shown again.
            if (mType == type) return;
            showType(type);
        }
    }

    public final float getEct() {
        DrivingRecorder localRoute = getLocalRoute();
        if (localRoute != null) {
            float value = localRoute.getParams().getValue(261);
            // Keeps a reading only when it is invalid or above the threshold. A valid reading
            // under the threshold leaves the earlier cached value in place, for example -999999
            // before any reading has been kept.
            if (!CheckItem.isValidValue(value) || (localRoute.getThresholds().isAboveThreshold(value))) {
                ect = value;
            }
        }
        return ect;
    }

    public final VEHICLE_ROUTE_TROUBLE getDtc() {
        DrivingRecorder localRoute = getLocalRoute();
        if (localRoute != null) {
            VEHICLE_ROUTE_TROUBLE vrt = localRoute.getTroubles().getTrouble();
            if (vrt != null && vrt.getVRT_CODE_COUNT() > 0) {
                dtc = vrt;
            }
        }
        return dtc;
    }
}
