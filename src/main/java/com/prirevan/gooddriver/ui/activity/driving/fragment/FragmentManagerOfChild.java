/*
 * Base for the child-fragment managers in this package: it forces replace mode when built and
 * narrows the current fragment to BaseChildFragment, so a cast error is thrown for any other
 * fragment type.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;

abstract class FragmentManagerOfChild extends CommonFragmentManagerOfChild {

    FragmentManagerOfChild(Fragment fragment, int containerViewId) {
        super(fragment, containerViewId);

        setModeReplace();
    }

    @Override
    public BaseChildFragment getCurrentFragment() {
        return (BaseChildFragment) super.getCurrentFragment();
    }
}
