/*
 * Lists every grade from FuelGrade.listAll and returns the tapped one to the caller. A tap sets
 * RESULT_OK with an intent whose action is the grade's name and finishes the activity.
 * VehicleDetailFragment reads that action back in onActivityResult under its gas request code.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleGasFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    public static Intent getIntent(Context context)
    {
        // Marks the host screen as non-scrolling, since the ListView scrolls by itself.
        return CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehicleGasFragment.class));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
    {
        getHeadActivity().setTopView(R.string.vehicle_form);
        return new FragmentView(inflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private List<FuelGrade> mGasList = null;

        FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(inflater, viewGroup, bundle, R.layout.fragment_gas_list);

            initView();
        }

        private void initView()
        {
            ListView gasListView = (ListView) findViewById(R.id.gas_listview);
            gasListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // position indexes mGasList, the same list the adapter shows, so a row maps
                    // straight to its grade.
                    FuelGrade gas = mGasList.get(position);

                    // The grade name travels as the intent action, not as an extra, which is where
                    // the caller looks for it.
                    Intent intent = new Intent(gas.getGradeName());
                    VehicleGasFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);

                    VehicleGasFragment.this.getActivity().finish();
                }
            });

            // Filled before the adapter is set, so a row can only be tapped once the list holds
            // the grades.
            mGasList = new ArrayList<>();
            mGasList.addAll(FuelGrade.listAll());

            gasListView.setAdapter(new GasListAdapter(getContext(), mGasList));
        }

        private class GasListAdapter extends BaseCommonAdapter<FuelGrade>
        {

            GasListAdapter(Context context, List<FuelGrade> list)
            {
                super(context, list);
            }

            @Override
            public BaseCommonItemView findView()
            {
                return new ListItemView();
            }

            private class ListItemView extends BaseCommonItemView
            {
                private TextView mGasTextView = null;

                ListItemView()
                {
                    super(R.layout.gas_grade_list_item);

                    mGasTextView = (TextView) findViewById(R.id.gas_textview);
                }

                @Override
                public void setData(FuelGrade gasGrade, int position)
                {
                    // Rows show the display name, while the result carries the grade name.
                    mGasTextView.setText(gasGrade.getDisplayName());
                }
            }
        }
    }
}
