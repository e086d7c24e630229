/*
 * Gives a nested fragment show and hide hooks that fire once per change of state. The view's final
 * onShow/onHide and the public doShow/doHide called by a parent both go through one guarded pair,
 * so a repeated signal from either path is ignored.
 */
package com.prirevan.gooddriver.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseChildFragment extends UIFragment {

    public static abstract class ChildFragmentView extends CommonFragment.CommonFragmentView {

        public ChildFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int resourceId) {
            super(inflater, container, savedInstanceState, resourceId);
        }

        /**
         * Starts false, so the first doShow fires onChildShow and a doHide before any show does
         * nothing.
         */
        private boolean show = false;

        protected abstract void onChildShow();

        protected abstract void onChildHide();

        private void doShow() {
            if (!show) {
                onChildShow();
                show = true;
            }
        }

        private void doHide() {
            if (show) {
                onChildHide();
                show = false;
            }
        }

        @Override
        protected final void onShow() {
            super.onShow();
            doShow();
        }

        @Override
        protected final void onHide() {
            super.onHide();
            doHide();
        }

    }

    @Override
    protected abstract ChildFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called from a parent's view. It does nothing while the holder is null, which is before
     * onCreateView or after onDestroy.
     */
    public final void doShow() {
        ChildFragmentView cfv = (ChildFragmentView) getCommonFragmentView();
        if (cfv != null) cfv.doShow();
    }

    public final void doHide() {
        ChildFragmentView cfv = (ChildFragmentView) getCommonFragmentView();
        if (cfv != null) cfv.doHide();
    }

}
