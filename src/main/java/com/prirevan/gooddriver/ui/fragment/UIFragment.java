package com.prirevan.gooddriver.ui.fragment;

import android.app.Activity;

/**
 * Base of the screens' fragments: a CommonFragment whose view lives in a CommonFragmentView.
 */
public abstract class UIFragment extends CommonFragment {

    /**
     * Closes the hosting activity; does nothing once the fragment is detached.
     */
    public final void finish() {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    /**
     * Runs the action on the UI thread of the hosting activity; drops it once the fragment is
     * detached.
     */
    public final void runOnUiThread(Runnable action) {
        Activity activity = getActivity();
        if (activity != null) activity.runOnUiThread(action);
    }
}
