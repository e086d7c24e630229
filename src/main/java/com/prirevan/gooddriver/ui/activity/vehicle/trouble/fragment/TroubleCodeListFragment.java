/*
 * Lists a set of trouble codes handed over by the caller and opens the detail screen for the one
 * tapped. start stores the codes under the ArrayList class name as the extra key. The FragmentView
 * constructor builds the list and adapter, fetches the vehicle, then reads that extra back, sorts
 * it and shows it. Tapping a row passes the code, and the vehicle id or 0 when there is no
 * vehicle, to TroubleCodeDetailFragment.start.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.database.dict.model.DictionaryData;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonTitleListAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class TroubleCodeListFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    public static void start(Context context, ArrayList<String> codes, int vehicleId)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, TroubleCodeListFragment.class, vehicleId);
        // The key is ArrayList.class.getName(), which is java.util.ArrayList. The FragmentView
        // constructor reads the same key, so both must change together.
        intent.putStringArrayListExtra(ArrayList.class.getName(), codes);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
                                                      ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("故障码");
        return new FragmentView(inflater, container, savedInstanceState);
    }


    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private List<String> mList = null;
        private CommonTitleListAdapter mListAdapter = null;
        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_trouble_code_list);

            initView();

            // This is assigned after initView, but the click listener reads mVehicle only when a
            // row is tapped, so it still sees the vehicle.
            mVehicle = TroubleCodeListFragment.this.getVehicle();

            loadData(TroubleCodeListFragment.this.getActivity().getIntent().getStringArrayListExtra(ArrayList.class.getName()));
        }

        private void initView()
        {
            ListView listView = (ListView) findViewById(R.id.common_title_list_lv);
            mList = new ArrayList<String>();
            mListAdapter = new CommonTitleListAdapter(getContext(), mList);
            listView.setAdapter(mListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    //DTC详情
                    TroubleCodeDetailFragment.start(getContext(), mList.get(position), mVehicle == null ? 0 : mVehicle.getUV_ID());
                }

            });
        }

        /**
         * Called once, from the constructor, so it appends without clearing first. A null extra
         * leaves the list empty. Otherwise the codes go through DictionaryData.sort before being
         * added, so rows appear in that order.
         */
        private void loadData(List<String> data)
        {
            if (data != null)
            {
                DictionaryData.sort(data);
                mList.addAll(data);
            }

            // Notifies even when nothing was added, so the adapter reflects the list in both
            // cases.
            mListAdapter.notifyDataSetChanged();
        }
    }
}
