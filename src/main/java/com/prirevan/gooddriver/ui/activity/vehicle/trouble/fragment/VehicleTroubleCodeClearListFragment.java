/*
 * Shows the clear records for one vehicle by merging records stored on the device with pages
 * fetched from the server. The constructor loads local records in the background, queues upload of
 * those without a previous record, and then starts a top refresh. Server pages replace any local
 * copy that has the same last record id. Every change goes through setDataList, which keeps the
 * list sorted newest first and toggles the empty view. Pull-to-refresh and taps on the empty view
 * reload from the top, and scrolling to the end requests the page keyed by the smallest positive
 * record id shown.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.cache.trouble.ClearHistoryManager;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeItem;
import com.prirevan.gooddriver.cache.trouble.code.TroubleCodeLoader;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.net.task.AddClearHistoryTask;
import com.prirevan.gooddriver.net.task.GetClearHistoryListTask;
import com.prirevan.gooddriver.net.task.TaskScheduler;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.custom.OnRefreshListener;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VehicleTroubleCodeClearListFragment extends VehicleCommonActivity.BaseVehicleFragment
{

	public static void start(Context context, int vehicleId)
	{
		ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context,
				VehicleTroubleCodeClearListFragment.class, vehicleId)));
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setTopView("故障码清除记录");
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		private CustomSwipeRefreshLayout mSwipeRefreshLayout;

		private CustomListView mListView = null;
		/**
		 * mList is the adapter's backing list and is changed in place; mLocalList holds local
		 * records that have no previous record and no matching server record yet.
		 */
		private ClearListAdapter mListAdapter = null;
		private List<VehicleChangeRecord> mList = null;
		private List<VehicleChangeRecord> mLocalList = null;

		private BaseNoRecordView mBaseNoRecordView;

		/**
		 * Shared by every load: 10 records per page, and id 0 means the top page; loadList swaps
		 * the id only for the duration of one request.
		 */
		private final GetClearHistoryListTask.ClearHistoryListParams mLoadParams;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);

			GetClearHistoryListTask.ClearHistoryListParams params = new GetClearHistoryListTask.ClearHistoryListParams();
			params.setClearHistoryId(0);
			params.setSize(10);
			params.setVehicle(getVehicle());
			mLoadParams = params;

			initView();
			// The local load and the server top refresh are both asynchronous and either may
			// finish first, so setDataList merges whatever has arrived.
			loadLocalList(mLoadParams);
			mSwipeRefreshLayout.refreshDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					loadTop();
				}
			});
		}

		private void initView()
		{
			mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					loadTop();
				}
			});

			mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);

			mList = new ArrayList<>();
			mLocalList = new ArrayList<>();
			mListAdapter = new ClearListAdapter(getContext(), mList);
			mListView.setAdapter(mListAdapter);
			mListView.setOnRefreshListener(new OnRefreshListener()
			{
				@Override
				public void onRefresh(AbsListView view)
				{
					scrollLoadMore();
				}
			});

			// Tapping the empty view reloads from the top; it stays hidden until a load finishes
			// with nothing to show.
			mBaseNoRecordView = new BaseNoRecordView(getView());
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
			{
				@Override
				public void onClick()
				{
					loadTop();
				}
			});
			mBaseNoRecordView.hide();
		}

		private void loadList(final GetClearHistoryListTask.ClearHistoryListParams params, final int newId)
		{
			// Keeps the current cursor, puts newId in the params for this request and restores the
			// old id in onPostExecute. newId 0 marks a top load, which also drives the swipe
			// indicator and replaces the list.
			final int oldId = params.getClearHistoryId();
			params.setClearHistoryId(newId);
			new GetClearHistoryListTask(params).start(new NoOpTaskListener()
			{
				@Override
				public boolean isCancel()
				{
					return FragmentView.this.isFinishing();
				}

				@Override
				public void onPreExecute()
				{
					super.onPreExecute();
					mListView.onRefreshStart();
					if (newId == 0)
						mSwipeRefreshLayout.onRefreshStart();
					mBaseNoRecordView.hide();
				}

				@Override
				public void onSucceed(Object result)
				{
					params.setClearHistoryId(newId);
					List<VehicleChangeRecord> list = (List<VehicleChangeRecord>) result;

					// records already on the server replace their local copies
					if (!mLocalList.isEmpty())
					{
						// Matching is by last record id, and the first local match is removed from
						// both lists so setDataList below does not show that record twice.
						for (VehicleChangeRecord record : list)
						{
							VehicleChangeRecord temp = null;
							for (VehicleChangeRecord localRecord : mLocalList)
							{
								if (localRecord.getLastRecordId() == record.getLastRecordId())
								{
									temp = localRecord;
									break;
								}
							}

							if (temp != null)
							{
								mLocalList.remove(temp);
								mList.remove(temp);
							}
						}
					}

					// A top load rebuilds the list from the remaining local records plus this
					// page; any later page is appended.
					setDataList(list, newId == 0);

					if (!list.isEmpty())
						mListView.invokeDelayScrollRefresh();
				}

				@Override
				public void onPostExecute()
				{
					super.onPostExecute();
					params.setClearHistoryId(oldId);
					mListView.onRefreshComplete();
					if (newId == 0)
						mSwipeRefreshLayout.onRefreshComplete();

					// Refreshing here as well covers loads where onSucceed did not run, so the
					// empty view still reflects mList.
					refreshView();
				}
			});
		}

		private void loadLocalList(final GetClearHistoryListTask.ClearHistoryListParams params)
		{
			new ResultTask<List<VehicleChangeRecord>>()
			{
				@Override
				protected List<VehicleChangeRecord> doInBackground()
				{
					// Reads the stored records for the vehicle id held in the shared load params.
					return ClearHistoryManager.getHistoryList(params.getUV_ID());
				}

				@Override
				protected void onPostExecute(List<VehicleChangeRecord> records)
				{
					// A null or empty result changes nothing. Otherwise only records without a
					// previous record are tracked as local and queued for upload, keyed by their
					// last record id as a string, while every returned record is appended to the
					// shown list.
					if (records != null && !records.isEmpty())
					{
						mLocalList.clear();
						for (VehicleChangeRecord record : records)
						{
							if (!record.hasPreviousRecord())
							{
								mLocalList.add(record);
								TaskScheduler.getInstance().addTask(new AddClearHistoryTask(record), record.getLastRecordId() + "");
							}
						}
						setDataList(records, false);
					}
				}
			}.execute();
		}

		private void loadTop()
		{
			loadList(mLoadParams, 0);
		}

		private void refreshView()
		{
			if (mList.isEmpty())
				mBaseNoRecordView.show();
			else
				mBaseNoRecordView.hide();
		}

		private void scrollLoadMore()
		{
			// Pages by the smallest positive record id shown and skips ids of 0 or less; for ids
			// 57, 0, 42 and 63 the cursor is 42. If the cursor equals the id already in the params
			// nothing is requested, which also covers the case where no id is positive and the
			// params hold 0.
			if (mList.size() == 0)
				return;
			int lastRecordId = 0;
			for (VehicleChangeRecord vr : mList)
			{
				int temp = vr.getRecordId();
				if (temp > 0)
					if (lastRecordId <= 0 || lastRecordId > temp)
						lastRecordId = temp;
			}

			if (lastRecordId == mLoadParams.getClearHistoryId())
				return;
			loadList(mLoadParams, lastRecordId);
		}

		private void setDataList(List<VehicleChangeRecord> list, boolean isNew)
		{
			// On a top load, local records go in first and the new items are added after them; the
			// sort then sets the final order, newest first.
			if (isNew)
			{
				mList.clear();
				mList.addAll(mLocalList);
			}

			if (list != null)
				mList.addAll(list);
			VehicleChangeRecord.sortByTimeDesc(mList);

			mListAdapter.notifyDataSetChanged();
			refreshView();
		}

		private class ClearListAdapter extends BaseCommonAdapter<VehicleChangeRecord>
		{
			ClearListAdapter(Context context, List<VehicleChangeRecord> list)
			{
				super(context, list);
			}

			@SuppressWarnings("unchecked")
			@Override
			public BaseCommonItemView findView()
			{
				return new ListItemView();
			}

			private class ListItemView extends BaseCommonItemView
			{
				private TextView mTimeTextView = null;
				private TextView mTitleTextView = null;

				private ListItemView()
				{
					super(R.layout.item_vehicle_trouble_code_clear_record);
					initView();
				}

				private void initView()
				{
					mTimeTextView = (TextView) findViewById(R.id.item_trouble_code_clear_record_time_tv);
					mTitleTextView = (TextView) findViewById(R.id.item_trouble_code_clear_record_title_tv);
				}

				@Override
				public void setData(VehicleChangeRecord data, int position)
				{
					// Joins each item's code and its descriptions with single newlines and
					// separates items with a blank line, so P0123 with descriptions a and b
					// followed by U0100 with c gives P0123\na\nb\n\nU0100\nc.
					TroubleCodeLoader troubleCode = data.getDetail();

					// The shown time comes from the record's detail, not from the record's change
					// time.
					mTimeTextView.setText(DateUtils.formatDate(troubleCode.getUpdateTime(), "yyyy-MM-dd HH:mm"));
					String text = null;
					for (TroubleCodeItem item : troubleCode.getItems())
					{
						text = (text == null ? "" : (text + "\n\n")) + item.getCode();
						for (String s : item.getDescriptions())
						{
							text += "\n" + s;
						}
					}

					// With no items, text stays null and the title is cleared, so a reused row
					// does not keep its old text.
					if (text != null)
					{
						// highlight trouble codes such as P0123
						SpannableString spannableString = new SpannableString(text);
						// A match is P, B, C or U followed by four digits or capital letters, so
						// P0123 and U0A1B turn red while lowercase forms do not, and code-like
						// text inside descriptions is colored as well.
						Pattern pattern = Pattern.compile("[PBCU][\\dA-Z]{4}");
						Matcher matcher = pattern.matcher(spannableString);
						while (matcher.find())
						{
							int start = matcher.start();
							int end = matcher.end();
							ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
							spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						mTitleTextView.setText(spannableString);
					}
					else
						mTitleTextView.setText(null);
				}
			}
		}

	}
}
