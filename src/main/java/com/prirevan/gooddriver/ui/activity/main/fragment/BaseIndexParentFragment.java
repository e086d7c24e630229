/*
 * Base for a main-screen fragment that hosts one swappable child card. Its view forwards its own
 * show and hide events to whichever child getCurrentFragment returns, after the base class has
 * handled them, so the child's onChildShow and onChildHide follow the parent's visibility.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

abstract class BaseIndexParentFragment extends BaseMainFragment {
    @Override
    protected abstract ParentFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract class ParentFragmentView extends MainFragmentView {

        public ParentFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
            super(inflater, container, savedInstanceState, layoutId);
        }

        /**
         * May return null when no child is shown; both forwards then skip the child.
         */
        protected abstract BaseIndexChildFragment getCurrentFragment();

        @Override
        protected void onHide() {
            super.onHide();
            BaseIndexChildFragment birFragment = getCurrentFragment();
            if (birFragment != null) birFragment.doHide();
        }

        @Override
        protected void onShow() {
            super.onShow();
            BaseIndexChildFragment birFragment = getCurrentFragment();
            if (birFragment != null) birFragment.doShow();
        }
    }
}
