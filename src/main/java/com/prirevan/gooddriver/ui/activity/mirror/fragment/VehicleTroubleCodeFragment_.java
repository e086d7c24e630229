/*
 * Shows the trouble codes from a vehicle's most recent trouble record, with the time of the last
 * check, a placeholder when the list is empty, and links to the detail, ignore-list and search
 * screens. The view first reads the last record from the local cache on a background task. If
 * nothing is cached and the vehicle has a first-start time, it fetches the last record from the
 * server. The ignore list is fetched at the same time, and both results flow into setData, which
 * rebuilds one shared list and reapplies custom levels. Subclasses supply the embedded chat
 * fragment and the clear action, which is refused while AutoConnectManager reports connecting.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.task.GetLastRouteTroubleTask;
import com.prirevan.gooddriver.net.task.TroubleCodeIgnoreListTask;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.TroubleCodeSearchFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeDetailFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment.VehicleTroubleCodeIgnoreFragment;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 故障码列表
 *
 */
public abstract class VehicleTroubleCodeFragment_ extends VehicleCommonActivity.BaseVehicleFragment//车辆详情_[车机]车辆故障码
{
	private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
	{
		private TextView mTimeTextView = null;
		private View mTroubleCodeNoneView = null;
		
		/**
		 * The adapter wraps this same instance, so it is only ever cleared and refilled in place;
		 * assigning a new list would leave the adapter showing the old one.
		 */
		private List<VEHICLE_ROUTE_TROUBLE_CODE> mTroubleCodeList;
		private TroubleCodeListAdapter mListAdapter = null;
		
		private View mIgnoreView = null;
		private View mSearchView = null;
		
		private USER_VEHICLE mVehicle = null;
		/**
		 * Stays null until the ignore-list task succeeds, and setData skips level marking until
		 * then.
		 */
		private List<TroubleCodeRecord> mIgnoreRecordList = null;
		
		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_troublecode);
			
			setTopView("故障码", "清除", true);
			setRightClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// While a connection is in progress a toast is shown and toClear is not
					// called.
					if (AutoConnectManager.getInstance().isConnecting())
						MessageHelper.showToast("驾驶模式下，无法使用清除故障码功能\n请在退出驾驶模式后使用");
					else
						toClear(mVehicle);
				}
			});
			
			// Must run before loadLocalData, because setData and the listeners use the list, the
			// adapter and the views created here.
			initView();
			
			// Set before both loaders, since each one reads mVehicle when it starts.
			mVehicle = getVehicle();
			
			loadLocalData();
			
			// Runs alongside the local load; levels are marked on the codes in the list when it
			// returns, and setData marks them again on codes that arrive later.
			loadWebTroubleCodeIgnore();
			
			// A null result from the subclass means no chat panel is added to the container.
			Fragment chatFragment = getChatFragment(mVehicle.getUV_ID());
			if (chatFragment != null)
				getChildFragmentManager().beginTransaction().add(R.id.vehicle_troublecode_chat_fl, chatFragment).commit();
		}
		
		private void initView()
		{
			getView().setVisibility(View.GONE);//加载本地数据时，设置为不可见
			
			mTimeTextView = (TextView) findViewById(R.id.vehicle_troublecode_time_tv);
			
			ListView listView = (ListView) findViewById(R.id.vehicle_troublecode_lv);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
				{
					// The position indexes mTroubleCodeList directly, which matches the rows
					// because the adapter is built on that same list and no header views are
					// added.
					VehicleTroubleCodeDetailFragment.start(getContext(), mVehicle.getUV_ID(), mTroubleCodeList.get(position));
				}
			});
			mTroubleCodeList = new ArrayList<>();
			mListAdapter = new TroubleCodeListAdapter(getContext(), mTroubleCodeList);
			listView.setAdapter(mListAdapter);
			mTroubleCodeNoneView = findViewById(R.id.vehicle_troublecode_none_tv);
			// Stays hidden until setData decides from whether the list is empty.
			mTroubleCodeNoneView.setVisibility(View.GONE);
			
			mIgnoreView = findViewById(R.id.vehicle_troublecode_ignore_tv);
			mIgnoreView.setOnClickListener(this);
			
			mSearchView = findViewById(R.id.vehicle_troublecode_search_tv);
			mSearchView.setOnClickListener(this);
		}
		
		private void loadLocalData()//加载本地数据
		{
			new ResultTask<VEHICLE_ROUTE_TROUBLE>()
			{
				@Override
				protected VEHICLE_ROUTE_TROUBLE doInBackground()
				{
					return RouteTroubleManager.getLastTrouble(mVehicle.getUV_ID());
				}
				
				@Override
				protected void onPreExecute()
				{
					getView().setVisibility(View.GONE);
				}
				
				@Override
				protected void onPostExecute(VEHICLE_ROUTE_TROUBLE result)
				{
					// The view is shown even for a null result, so that setData can render the
					// unchecked or empty state.
					getView().setVisibility(View.VISIBLE);
					setData(result);
					if (result == null)//本地没取到数据，从服务器获取一次
					{
						// Without a first-start time the server is not asked, and the empty local
						// state stays on screen.
						if (mVehicle.getR_FIRST_START_TIME() != null)
							loadWebData();
					}
				}
			}.execute();
		}
		
		private void loadWebData()//加载服务器上最近一次的故障码
		{
			new GetLastRouteTroubleTask(mVehicle).start(new NoOpTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					// The task's listener treats a finishing host as cancelled.
					return isFinishing();
				}
				
				@Override
				public void onSucceed(Object result)
				{
					// A null server result leaves the local state as it is.
					if (result != null)
						setData((VEHICLE_ROUTE_TROUBLE) result);
				}
			});
		}
		
		private void loadWebTroubleCodeIgnore()
		{
			new TroubleCodeIgnoreListTask(mVehicle).start(new NoOpTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					return isFinishing();
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public void onSucceed(Object result)
				{
					// The list is kept so that records arriving later through setData are marked
					// too; the codes already shown are marked now.
					mIgnoreRecordList = (List) result;
					TroubleCodeRecord.markCustomLevels(mTroubleCodeList, mIgnoreRecordList);
					mListAdapter.notifyDataSetChanged();
				}
			});
		}
		
		/**
		 * Fills the list according to the count from VehicleDataHelper. A negative count shows the
		 * unchecked label and no codes. A zero count shows the last-check time and the
		 * placeholder. A positive count copies the record's codes; for example, a count of 3 with
		 * three codes gives three rows and hides the placeholder.
		 */
		private void setData(VEHICLE_ROUTE_TROUBLE trouble)
		{
			// Clearing first means every branch, including a negative count, ends with no codes
			// left over from an earlier record.
			mTroubleCodeList.clear();
			int count = VehicleDataHelper.getTroubleCodeCount(getContext(), mVehicle, trouble);
			if (count < 0)
			{
				mTimeTextView.setText("未检测");
			} else
			{
				Date lastTime = VehicleDataHelper.getLastReferenceTime(getContext(), mVehicle, trouble);
				mTimeTextView.setText("最近检测 " + DateUtils.formatDate(lastTime, "yyyy-MM-dd HH:mm"));
				if (count > 0)
				{
					// A positive count comes from the helper, which also reads the vehicle, so the
					// record or its code list may still be null here.
					if (trouble != null && trouble.getVEHICLE_ROUTE_TROUBLE_CODEs() != null)
						mTroubleCodeList.addAll(trouble.getVEHICLE_ROUTE_TROUBLE_CODEs());
				}
			}
			// If the ignore list has not arrived yet, its success callback marks the codes later.
			if (mIgnoreRecordList != null)
				TroubleCodeRecord.markCustomLevels(mTroubleCodeList, mIgnoreRecordList);
			mListAdapter.notifyDataSetChanged();
			
			mTroubleCodeNoneView.setVisibility(mTroubleCodeList.isEmpty() ? View.VISIBLE : View.GONE);
		}
		
		@Override
		public final void onClick(View v)
		{
			// Clicks are matched by identity against the two views registered in initView; any
			// other view is ignored.
			if (v == mIgnoreView)
				VehicleTroubleCodeIgnoreFragment.start(getContext(), mVehicle.getUV_ID());
			else if (v == mSearchView)
				TroubleCodeSearchFragment.start(getContext());
		}
		
		private class TroubleCodeListAdapter extends BaseCommonAdapter<VEHICLE_ROUTE_TROUBLE_CODE>
		{
			public TroubleCodeListAdapter(Context context, List<VEHICLE_ROUTE_TROUBLE_CODE> list)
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
				private TextView mCodeTextView = null;
				private TextView mLevelTextView = null;
				
				private ListItemView()
				{
					super(R.layout.item_vehicle_trouble_code);

					initView();
				}
				
				private void initView()
				{
					mCodeTextView = (TextView) findViewById(R.id.item_vehicle_troublecode_code_tv);
					
					mLevelTextView = (TextView) findViewById(R.id.item_vehicle_troublecode_level_tv);
					mLevelTextView.setVisibility(View.GONE);//现不需要显示等级
				}

				@Override
				public void setData(VEHICLE_ROUTE_TROUBLE_CODE data, int index)
				{
					// Only the code text is bound, because the level view is hidden when the row
					// is created.
					mCodeTextView.setText(data.getVRTC_CODE());
				}
			}
		}
	}
	
	/**
	 * Returns the child fragment placed in the chat container for the given vehicle id, or null to
	 * add none.
	 */
	protected abstract Fragment getChatFragment(int vuId);
	
	/**
	 * Builds a vehicle intent for the concrete subclass and uvId, marks it as having no scroll
	 * view, then launches it.
	 */
	public static void _start(Context context, Class<? extends VehicleTroubleCodeFragment_> fragment, int uvId)
	{
		Intent intent = VehicleCommonActivity.getVehicleIntent(context, fragment, uvId);
		CommonFragmentActivity.setNoScrollView(intent);
		ActivityUtil.startActivity(context, intent);
	}
	
	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Called with the current vehicle when the top-right button is pressed and no connection is in
	 * progress.
	 */
	protected abstract void toClear(USER_VEHICLE vehicle);
}
