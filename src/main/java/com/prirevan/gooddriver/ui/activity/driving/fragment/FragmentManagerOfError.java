/*
 * Manages a single error fragment in the driving_main_dtc_fl container in replace mode. toError
 * shows it under its one tag, and hideError removes it. When the base class updates an already
 * present MainErrorNewFragment, it is also refreshed through update().
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;

public class FragmentManagerOfError extends CommonFragmentManager {
    private static final String TAG_ERROR = "DRIVING_MAIN_ERROR_NEW";

    public FragmentManagerOfError(FragmentManager fragmentManager) {
        super(fragmentManager, R.id.driving_main_dtc_fl, true);

        setModeReplace();
    }

    @Override
    public final BaseDrivingFragment getCurrentFragment() {
        return (BaseDrivingFragment) super.getCurrentFragment();
    }

    @Override
    protected final BaseDrivingFragment getFragment(String tag) {
        // This is the only tag it knows; any other tag throws.
        if (tag.equals(TAG_ERROR)) {
            return MainErrorNewFragment.newInstance();
        }
        throw new IllegalArgumentException("tag is " + tag);
    }

    public void hideError() {
        removeFragment(TAG_ERROR);
    }

    @Override
    protected void onUpdateFragment(String tag, Fragment fragment, Object data) {
        super.onUpdateFragment(tag, fragment, data);
        // The base handling runs first, then only a MainErrorNewFragment gets its own refresh.
        if (fragment instanceof MainErrorNewFragment) {
            ((MainErrorNewFragment) fragment).update();
        }
    }

    public void toError() {
        showFragment(TAG_ERROR);
    }
}
