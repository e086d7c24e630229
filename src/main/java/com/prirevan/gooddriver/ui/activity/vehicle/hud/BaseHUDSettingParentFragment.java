/*
 * Abstract base for the HUD setting screens. Each subclass must build its content as a
 * ParentFragmentView, and that view's constructor passes its layout id to the common fragment
 * view.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.hud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public abstract class BaseHUDSettingParentFragment extends VehicleCommonActivity.BaseVehicleFragment {


    /**
     * Narrowing the return type forces every subclass to return a view derived from
     * ParentFragmentView.
     */
    @Override
    protected abstract ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract static class ParentFragmentView extends CommonFragment.CommonFragmentView {

        ParentFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
            super(inflater, container, savedInstanceState, layoutId);
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected void onHide() {
            super.onHide();
        }
    }


}
