/*
 * Base for the child cards hosted inside an index parent fragment. The parent never touches the
 * child's view directly. It calls the package-level doShow, doHide and showVehicle, and these look
 * up the child's view and forward to it. The view keeps a show flag, so onChildShow and
 * onChildHide fire once per real visibility change. This holds whether the call comes from the
 * child's own lifecycle or from the parent.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

abstract class BaseIndexChildFragment extends AbsMainFragment {
    @Override
    protected abstract ChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    protected boolean requestStat() {
        return false;
    }

    abstract class ChildFragmentView extends CommonFragment.CommonFragmentView {
        /**
         * True between an onChildShow and the next onChildHide; it starts false, so the first show
         * always runs onChildShow.
         */
        private boolean show = false;

        ChildFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
            super(inflater, container, savedInstanceState, layoutId);
        }

        private void doHide() {
            if (show) {
                onChildHide();
                show = false;
            }
        }

        private void doShow() {
            if (!show) {
                onChildShow();
                show = true;
            }
        }

        protected abstract void onChildHide();

        protected abstract void onChildShow();

        /**
         * Final so that subclasses react through onChildHide and onChildShow, which keeps the show
         * flag in step with the callbacks.
         */
        @Override
        protected final void onHide() {
            super.onHide();
            doHide();
        }

        @Override
        protected final void onShow() {
            super.onShow();
            doShow();
        }

        protected abstract void onShowVehicle(USER_VEHICLE vehicle);
    }

    /**
     * Returns quietly when the child has no view yet, so the parent may call it at any time.
     */
    final void doHide() {
        ChildFragmentView cfView = (ChildFragmentView) getCommonFragmentView();
        if (cfView == null) return;
        cfView.doHide();
    }

    final void doShow() {
        ChildFragmentView cfView = (ChildFragmentView) getCommonFragmentView();
        if (cfView == null) return;
        cfView.doShow();
    }

    /**
     * Uses the same null guard; the vehicle goes straight to the subclass with no check of the
     * show flag.
     */
    final void showVehicle(USER_VEHICLE vehicle) {
        ChildFragmentView cfView = (ChildFragmentView) getCommonFragmentView();
        if (cfView == null) return;
        cfView.onShowVehicle(vehicle);
    }
}
