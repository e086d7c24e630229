/*
 * Shows a plain list of trouble-code strings for one vehicle and opens a detail screen when a row
 * is tapped. start() packs the strings into the launching intent under the ArrayList class name.
 * FragmentView later reads them back from the hosting activity's intent, so both sides must use
 * that same key. The vehicle id comes from the fragment arguments under "UV_ID".
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.f.d.c.TroubleCodeHelper;
import com.prirevan.gooddriver.h.ActivityHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonTitleListAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class TroubleCodesFragment extends VehicleCommonActivity.BaseVehicleFragment
{
	public static Fragment newInstance()
	{
		return new TroubleCodesFragment();
	}

	public static Fragment newInstance(int UV_ID)
	{
		return new TroubleCodesFragment().bindVehicle(UV_ID);
	}

	/**
	 * Opens the screen inside VehicleCommonActivity with scrolling turned off. The list travels in
	 * the activity intent rather than in fragment arguments, so only the launched activity's
	 * intent carries it.
	 */
	public static void start(Context activity, ArrayList<String> list, int UV_ID)
	{
		Intent intent = VehicleCommonActivity.getVehicleIntent(activity, TroubleCodesFragment.class, UV_ID);
		VehicleCommonActivity.setNoScrollView(intent);
		intent.putStringArrayListExtra(ArrayList.class.getName(), list);
		ActivityHelper.start(activity, intent);
	}

	@Override
	protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		private List<String> mList = null;
		private CommonTitleListAdapter mListAdapter = null;
		private int UV_ID;

		/**
		 * initView must run before loadData, because loadData fills mList and notifies
		 * mListAdapter, and initView creates both.
		 */
		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_troublecode);
			getVehicleActivity().setTopView("故障码");

			initView();
			loadData();
		}

		private void initView()
		{
			ListView listView = (ListView) findViewById(R.id.trouble_codes_lv);
			mList = new ArrayList<>();
			mListAdapter = new CommonTitleListAdapter(getContext(), mList);
			listView.setAdapter(mListAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// UV_ID is read when the row is tapped, not when the listener is made, so it
					// sees the value loadData stores after this listener is installed.
					TroubleCodeDetailFragment.start(getContext(), mList.get(position), UV_ID);
				}
			});
		}

		private void loadData()
		{
			// Falls back to 0 when the arguments hold no "UV_ID" entry.
			UV_ID = TroubleCodesFragment.this.getArguments().getInt("UV_ID", 0);
			ArrayList<String> list = TroubleCodesFragment.this.getActivity().getIntent().getStringArrayListExtra(ArrayList.class.getName());
			if (list != null)
			{
				// The list goes through TroubleCodeHelper.normalize, whose return value is
				// ignored, before its entries are copied into mList. A missing extra leaves mList
				// empty, yet the adapter is still notified.
				TroubleCodeHelper.normalize(list);
				mList.addAll(list);
			}
			mListAdapter.notifyDataSetChanged();
		}
	}
}
