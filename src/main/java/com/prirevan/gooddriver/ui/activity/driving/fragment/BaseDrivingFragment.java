/*
 * Shared base for every driving-screen fragment. It lets the activity push recorder updates into
 * the fragment's view, and gives subclasses access to the hosting DrivingMainFragmentActivity, its
 * DrivingService and the session that returns null instead of failing. Views subclass
 * DrivingFragmentView and implement onRefreshView, and the fragment-level onRefreshView filters
 * updates before forwarding to it.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

public abstract class BaseDrivingFragment extends StatFragment
{
    abstract static class DrivingFragmentView extends CommonFragment.CommonFragmentView
    {
        DrivingFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id)
        {
            super(inflater, container, savedInstanceState, id);
        }

        DrivingFragmentView(View contentView)
        {
            super(contentView);
        }

        protected abstract void onRefreshView(DrivingRecorder recorder);

        @Override
        protected void onDestroy()
        {
            super.onDestroy();
            // Requests a collection after view teardown, only when the DeviceType flag checked
            // here is set; the fragment does the same on create and destroy.
            if (DeviceType.samsung) System.gc();
        }
    }

    @Override
    protected abstract DrivingFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Final gate for refreshes. Hidden or detached fragments are skipped, and a null view, before
     * creation or after teardown, is tolerated.
     */
    public final void onRefreshView(DrivingRecorder recorder)
    {
        if (!isVisible()) return;
        DrivingFragmentView fragmentView = (DrivingFragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.onRefreshView(recorder);
    }

    final DrivingMainFragmentActivity getDrivingActivity()
    {
        // The cast assumes the host is DrivingMainFragmentActivity; getActivity returns null while
        // the fragment is detached.
        return (DrivingMainFragmentActivity) getActivity();
    }

    final DrivingService getDrivingService()
    {
        DrivingMainFragmentActivity activity = getDrivingActivity();
        if (activity == null) return null;
        return activity.getDrivingService();
    }

    /**
     * Returns the service's session recorder, or null when either the activity or the service is
     * missing.
     */
    final DrivingRecorder getLocalRoute()
    {
        DrivingService drivingService = getDrivingService();
        return drivingService == null ? null : drivingService.getSession();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (DeviceType.samsung) System.gc();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (DeviceType.samsung) System.gc();
    }
}
