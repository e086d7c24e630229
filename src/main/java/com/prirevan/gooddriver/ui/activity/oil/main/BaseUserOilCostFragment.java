/*
 * Base for the per-vehicle oil cost pages that sit inside a UserOilCostMainFragment. bindVehicle
 * stores the vehicle id in the arguments and getVehicle reads it back, while the parent's page
 * changes reach each page's view through onPageSelected.
 */
package com.prirevan.gooddriver.ui.activity.oil.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

public abstract class BaseUserOilCostFragment extends StatFragment
{
    /**
     * Replaces any earlier arguments and returns this, so the call can be chained when the page is
     * built.
     */
    final BaseUserOilCostFragment bindVehicle(int uv_id)
    {
        Bundle args = new Bundle();
        args.putInt("UV_ID", uv_id);
        setArguments(args);

        return this;
    }

    @Override
    protected abstract BaseOilCostFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    CommonTopFragmentActivity getHeadActivity()
    {
        // Assumes the parent fragment is a UserOilCostMainFragment; the cast fails for any other
        // parent.
        return ((UserOilCostMainFragment) getParentFragment()).getHeadActivity();
    }

    final USER_VEHICLE getVehicle()
    {
        Bundle args = getArguments();
        // Returns null when no arguments are set, and looks up id 0 when the key is missing.
        return args == null ? null : VehicleController.getVehicleById(args.getInt("UV_ID", 0));
    }

    final void onPageSelected(int position)
    {
        // The view is null before it is created or after it is gone, and then the page change is
        // ignored.
        BaseOilCostFragmentView fragmentView = (BaseOilCostFragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.onPageSelected(position);
    }

    abstract class BaseOilCostFragmentView extends CommonFragment.CommonFragmentView
    {
        BaseOilCostFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResID)
        {
            super(inflater, container, savedInstanceState, layoutResID);
        }

        abstract void onPageSelected(int position);

    }
}
