/*
 * Base for child fragments shown inside MainNaviFragment. Moving between its map, hud and road
 * views goes through the parent, and route data comes from the service's recorder used as a
 * NaviController. showNaviOut runs the confirmed teardown of a navigation session and then goes to
 * the road view or the index screen.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.NaviController;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.module.driving.DrivingService;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

public abstract class BaseNaviFragment extends BaseChildFragment
{
    abstract static class NaviFragmentView extends BaseChildFragment.DrivingChildFragmentView
    {
        NaviFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id)
        {
            super(inflater, container, savedInstanceState, id);
        }
    }

    @Override
    protected abstract NaviFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * These three casts require the parent to be a MainNaviFragment; any other parent throws
     * ClassCastException.
     */
    final void toNaviMap()
    {
        ((MainNaviFragment) getParentFragment()).toNaviMap();
    }

    final void toNaviHud()
    {
        ((MainNaviFragment) getParentFragment()).toNaviHud();
    }

    final void toNaviRoad()
    {
        ((MainNaviFragment) getParentFragment()).toNaviRoad();
    }

    final NaviController getDrivingNaviUpdate()
    {
        DrivingService drivingService = getDrivingService();

        // Null when the fragment is detached or no service is running.
        return drivingService == null ? null : drivingService.getRecorder();
    }

    final NaviRoute getNaviRoad()
    {
        NaviController recorder = getDrivingNaviUpdate();
        return recorder == null ? null : recorder.getCurrentRequest();
    }

    /**
     * Returns false without a dialog when there is no session or the OBD state is not connected,
     * leaving the action to the caller. Otherwise it shows the confirm dialog and returns true at
     * once, before the user answers.
     */
    final boolean showNaviOut()
    {
        DrivingRecorder session = getLocalRoute();
        if (session == null || !session.getObdState().isConnected()) return false;
        MessageHelper.showConfirmDialog(getActivity(), "提示", "确定退出导航？", new MessageHelper.ButtonCallback()
        {
            @Override
            public void onCallback(int buttonId)
            {
                // Only button 1 confirms; any other button leaves navigation running.
                if (buttonId == 1)
                {
                    DrivingService drivingService = getDrivingService();
                    if (drivingService != null)
                    {
                        // The route is read before the teardown calls below, so its via flag can
                        // still decide the destination afterwards.
                        NaviRoute naviRoute = drivingService.getRecorder().getCurrentRequest();
                        if (drivingService.getNavigation() != null) drivingService.getNavigation().stopNavigation();
                        drivingService.forceStop();
                        drivingService.getRecorder().clearNaviRecord();
                        drivingService.getSpeaker().interrupt();
                        drivingService.getVoiceBroadcast().logEvent("导航结束");
                        drivingService.getSession().getFlags().setNaviFlag(false);
                        // A via route returns to the road view inside the navi screen. Every other
                        // case, including no service, falls through to the index screen.
                        if (naviRoute != null && naviRoute.isViaNavi())
                        {
                            toNaviRoad();
                            return;
                        }
                    }
                    DrivingMainFragmentActivity activity = getDrivingActivity();
                    if (activity != null) activity.toIndex();
                }
            }
        });
        return true;
    }
}
