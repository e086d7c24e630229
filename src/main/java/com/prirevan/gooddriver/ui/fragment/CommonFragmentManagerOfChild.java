package com.prirevan.gooddriver.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * CommonFragmentManager working on a fragment's child fragment manager.
 */
public abstract class CommonFragmentManagerOfChild extends CommonFragmentManager {

    public CommonFragmentManagerOfChild(Fragment fragment, int containerViewId) {
        super(fragment.getChildFragmentManager(), containerViewId);
    }

    public CommonFragmentManagerOfChild(Fragment fragment, int containerViewId, boolean commitAllowingStateLoss) {
        super(fragment.getChildFragmentManager(), containerViewId, commitAllowingStateLoss);
    }
}
