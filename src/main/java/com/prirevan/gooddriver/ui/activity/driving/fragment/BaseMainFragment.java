/*
 * Base for the top-level driving screens, each of which may host child fragments. Its view asks
 * for sensor-driven orientation when shown and routes back presses and refreshes to the current
 * child. The fragment itself can ask the activity to navigate back from its own tag.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public abstract class BaseMainFragment extends BaseDrivingFragment
{
    @Override
    protected abstract DrivingMainFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract static class DrivingMainFragmentView extends DrivingFragmentView
    {
        public DrivingMainFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id)
        {
            super(inflater, container, savedInstanceState, id);
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Subclasses return false from the hook below to keep an orientation they set
            // themselves. The request is also skipped when the context is not an Activity.
            if (requestedOrientationSensorWhileShow())
            {
                Context context = getContext();
                if (context instanceof Activity) ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        protected boolean requestedOrientationSensorWhileShow()
        {
            return true;
        }

        @Override
        protected boolean onBackPressed()
        {
            CommonFragment childFragment = getCurrentChildFragment();
            // With no child, which is what getCurrentChildFragment returns by default, the press
            // is not consumed and this returns false.
            return childFragment != null && childFragment.onBackPressed();
        }

        protected BaseChildFragment getCurrentChildFragment()
        {
            return null;
        }

        @Override
        protected void onRefreshView(DrivingRecorder recorder)
        {
            BaseDrivingFragment childFragment = getCurrentChildFragment();
            if (childFragment != null) childFragment.onRefreshView(recorder);
        }
    }

    public final boolean back()
    {
        DrivingMainFragmentActivity activity = getDrivingActivity();
        // Returns false when detached; otherwise returns the activity's backFrom result for this
        // fragment's tag.
        return activity != null && activity.backFrom(getTag());
    }
}
