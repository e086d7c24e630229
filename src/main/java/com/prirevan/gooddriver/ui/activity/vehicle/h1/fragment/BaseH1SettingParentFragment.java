/*
 * Base for the screen that hosts the H1 setting tabs. Its view passes its own show and hide on to
 * the child that getCurrentFragment returns, so the visible tab's child hooks follow the parent's
 * visibility.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.h1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public abstract class BaseH1SettingParentFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    @Override
    protected abstract ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    static abstract class ParentFragmentView extends CommonFragment.CommonFragmentView
    {
        ParentFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState, int layoutId)
        {
            super(inflater, parent, savedInstanceState, layoutId);
        }

        /**
         * May return null when no child is attached yet; both hooks then skip forwarding.
         */
        protected abstract BaseH1SettingFragment getCurrentFragment();

        @Override
        protected void onShow()
        {
            super.onShow();

            BaseH1SettingFragment fragment = getCurrentFragment();
            // The child's own guard ignores this call if the child is already showing.
            if (fragment != null) fragment.performChildShow();
        }

        @Override
        protected void onHide()
        {
            super.onHide();

            BaseH1SettingFragment fragment = getCurrentFragment();
            if (fragment != null) fragment.performChildHide();
        }
    }
}
