/*
 * Opens a detail screen for one detected vehicle system and places two child fragments in it.
 * _start puts the VEHICLE_SYSTEM_DETECT into the launch intent; the view later reads it back from
 * the hosting activity's intent and uses its title for the top bar. It then asks the concrete
 * subclass for a detection fragment and an optional chat fragment keyed by the detection's UV_ID.
 * Subclasses choose the content, while this class does the wiring and placement.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public abstract class VehicleSystemDetailMainFragment_ extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * The extra is keyed by the class name of VEHICLE_SYSTEM_DETECT, the same key
     * getDataFromIntent reads, and the intent goes through setNoScrollView before the fragment
     * screen is started.
     */
    public static void _start(Context context, Class<? extends VehicleSystemDetailMainFragment_> fragmentClass, VEHICLE_SYSTEM_DETECT vehicleDetect)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, fragmentClass);
        intent.putExtra(VEHICLE_SYSTEM_DETECT.class.getName(), vehicleDetect);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    /**
     * Returns false for this screen and for every subclass that does not override it again.
     */
    @Override
    protected boolean requestStat()
    {
        return false;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * The returned fragment fills the main container, vehicle_system_detail_main_fl.
     */
    protected abstract VehicleSystemDetectFragment_ getDetectFragment(VEHICLE_SYSTEM_DETECT detect);

    /**
     * A null return means no chat panel is added; uvId is the detection's UV_ID.
     */
    protected abstract Fragment getChatFragment(int uvId);

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_system_detail_main);
            // This reads the activity's intent, not the fragment arguments, because _start stored
            // the detection there; without that extra this is null and getTitle throws a
            // NullPointerException.
            VEHICLE_SYSTEM_DETECT vehicleDetect = getDataFromIntent();
            setTopView(vehicleDetect.getTitle());
            // Each fragment gets its own transaction. The detection fragment is added unless one is
            // already present, and it is added before the chat fragment.
            if (getChildFragmentManager().findFragmentById(R.id.vehicle_system_detail_main_fl) == null)
                getChildFragmentManager().beginTransaction().add(R.id.vehicle_system_detail_main_fl, getDetectFragment(vehicleDetect)).commit();
            // optional chat panel below the detection result
            Fragment chatFragment = getChatFragment(vehicleDetect.getUV_ID());
            // The findFragmentById check stops a chat fragment already present in the container,
            // for example one restored by the fragment manager, from being added a second time.
            if (chatFragment != null && getChildFragmentManager().findFragmentById(R.id.vehicle_system_detail_main_chat_fl) == null)
                getChildFragmentManager().beginTransaction().add(R.id.vehicle_system_detail_main_chat_fl, chatFragment).commit();
        }

        private VEHICLE_SYSTEM_DETECT getDataFromIntent()
        {
            Intent intent = getActivity().getIntent();
            return (VEHICLE_SYSTEM_DETECT) intent.getSerializableExtra(VEHICLE_SYSTEM_DETECT.class.getName());
        }
    }
}
