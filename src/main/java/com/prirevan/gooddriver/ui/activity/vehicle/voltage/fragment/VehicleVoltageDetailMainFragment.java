/*
 * Hosts the voltage detail screen: start opens it with a record and a type, and the view builds
 * start, minimum and end tabs that each hold a VehicleVoltageDetailFragment of type 1, 2 or 3. The
 * end tab stays hidden unless the screen opens on type 3. Records load first from the local
 * database and then from the server; each load refills the shared list and is pushed to tabs
 * already created, while tabs created later read the same list through getVehicleVoltages.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.voltage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.GetBatteryVoltageHistoryTask;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleVoltageDetailMainFragment extends VehicleCommonActivity.BaseVehicleFragment
{
	/**
	 * The record and type travel in the intent under the same keys the view reads back, and the
	 * screen opens without a scroll view.
	 */
	public static void start(Context context, VoltageRecord vehicleVoltage, int type)
	{
		Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleVoltageDetailMainFragment.class);
		intent.putExtra(VoltageRecord.class.getName(), vehicleVoltage);
		intent.putExtra("TYPE", type);
		CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, CommonFragmentActivity.setNoScrollView(intent));
	}

	/**
	 * Returns null until the view exists; after that it returns the same list instance that
	 * setData refills in place.
	 */
	public List<VoltageRecord> getVehicleVoltages()
	{
		FragmentView fragmentView = (FragmentView) getCommonFragmentView();
		if (fragmentView != null)
			return fragmentView.getVehicleVoltages();
		return null;
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		setTopView("电压");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private static final String TAG_START = "TAG_START";
		private static final String TAG_END = "TAG_END";
		private static final String TAG_MIN = "TAG_MIN";

		private VoltageRecord mVehicleVoltage = null;
		private List<VoltageRecord> mVehicleVoltages = null;

		private TextView mStartTextView;
		private TextView mMinTextView;
		private TextView mEndTextView;
		private CommonFragmentManager mCommonFragmentManager = null;

		/**
		 * Must run before any tab is created, since getFragment passes this record to each new
		 * tab.
		 */
		private void getDataFromIntent()
		{
			mVehicleVoltage = (VoltageRecord) VehicleVoltageDetailMainFragment.this.getActivity().getIntent().getSerializableExtra(VoltageRecord.class.getName());
		}

		private void initView()
		{
			mVehicleVoltages = new ArrayList<>();

			mStartTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_tab_start_textview);
			mMinTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_tab_min_textview);
			mEndTextView = (TextView) findViewById(R.id.vehicle_voltage_detail_tab_end_textview);

			((View) mEndTextView.getParent()).setVisibility(View.GONE);

			mStartTextView.setOnClickListener(this);
			mMinTextView.setOnClickListener(this);
			mEndTextView.setOnClickListener(this);

			// Tags map to indicator views and to detail types 1, 2 and 3, matching the type switch
			// in the constructor; an unknown tag throws IllegalArgumentException.
			mCommonFragmentManager = new CommonFragmentManagerOfChild(VehicleVoltageDetailMainFragment.this, R.id.vehicle_voltage_detail_data_LinearLayout)
			{
				@Override
				protected View getIndicatorView(Fragment fragment, String tag)
				{
					if (tag.equals(TAG_START))
						return mStartTextView;
					if (tag.equals(TAG_MIN))
						return mMinTextView;
					if (tag.equals(TAG_END))
						return mEndTextView;

					throw new IllegalArgumentException("tag " + tag + " no support");
				}

				@Override
				protected Fragment getFragment(String tag)
				{
					int type;
					if (tag.equals(TAG_START))
						type = 1;
					else if (tag.equals(TAG_MIN))
						type = 2;
					else if (tag.equals(TAG_END))
						type = 3;
					else
						throw new IllegalArgumentException("illegal tag" + tag);

					return VehicleVoltageDetailFragment.newInstance(mVehicleVoltage, type);
				}
			};
		}

		private void loadLocalData()
		{
			new ResultTask<List<VoltageRecord>>()
			{

				@Override
				protected List<VoltageRecord> doInBackground()
				{
					// Passes 7, the same count later sent as the server page size, and sorts the
					// records by time before they reach the charts.
					List<VoltageRecord> vehicleVoltages = VoltageDatabaseAgent.getVoltages(mVehicleVoltage.getUV_ID(),7);
					VoltageRecord.sortByTime(vehicleVoltages);
					return vehicleVoltages;
				}

				@Override
				protected void onPostExecute(List<VoltageRecord> vehicleVoltages)
				{
					// An empty or missing local result keeps the current list, and the server
					// request runs in either case.
					if (vehicleVoltages != null && !vehicleVoltages.isEmpty())
						setData(vehicleVoltages);
					loadWebData();
				}
			}.execute();
		}

		private void loadWebData()
		{
			GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams params = new GetBatteryVoltageHistoryTask.BatteryVoltageHistoryParams();
			params.setUserId(mVehicleVoltage.getUserId());
			params.setUvId(mVehicleVoltage.getUV_ID());
			params.setPageSize(7);
			new GetBatteryVoltageHistoryTask(params).start(new NoOpTaskListener()
			{

				@Override
				public boolean isCancel()
				{
					// Results arriving after the screen starts finishing are dropped.
					return isFinishing();
				}

				@Override
				public void onSucceed(Object result)
				{
					setData((List<VoltageRecord>) result);
				}
			});
		}

		private void setData(List<VoltageRecord> vehicleVoltages)
		{
			// Refilled in place, so callers of getVehicleVoltages keep seeing the current records
			// through the same instance.
			mVehicleVoltages.clear();
			mVehicleVoltages.addAll(vehicleVoltages);

			setData(vehicleVoltages, TAG_START);
			setData(vehicleVoltages, TAG_MIN);
			setData(vehicleVoltages, TAG_END);
		}

		private void setData(List<VoltageRecord> vehicleVoltages, String tag)
		{
			// Only tabs the manager has already created receive the list; a tab created later
			// fetches it in its own loadData.
			Fragment fragment = mCommonFragmentManager.getCacheFragment(tag);
			if (fragment == null)
				return;

			((VehicleVoltageDetailFragment) fragment).setVehicleVoltages(vehicleVoltages);
		}

		public List<VoltageRecord> getVehicleVoltages()
		{
			return mVehicleVoltages;
		}

		@Override
		public void onClick(View v)
		{
			if (v == mStartTextView)
				mCommonFragmentManager.showFragment(TAG_START);
			else if (v == mMinTextView)
				mCommonFragmentManager.showFragment(TAG_MIN);
			else if (v == mEndTextView)
				mCommonFragmentManager.showFragment(TAG_END);
		}

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.vehicle_voltage_detail_main_fragment);

			getDataFromIntent();
			initView();

			// A missing type defaults to 1, the start tab; 3 also reveals the hidden end tab, and
			// any other value throws.
			int type = VehicleVoltageDetailMainFragment.this.getActivity().getIntent().getIntExtra("TYPE", 1);
			switch (type)
			{
			case 1:
				mCommonFragmentManager.showFragment(TAG_START);
				break;
			case 2:
				mCommonFragmentManager.showFragment(TAG_MIN);
				break;
			case 3:
				((View) mEndTextView.getParent()).setVisibility(View.VISIBLE);
				mCommonFragmentManager.showFragment(TAG_END);
				break;
			default:
				throw new IllegalArgumentException("illegal type=" + type);
			}

			// Loading starts last, after the first tab has been requested, and continues into
			// loadWebData once the local read finishes.
			loadLocalData();
		}
	}

}
