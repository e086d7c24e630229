/*
 * Shows the history of trouble-code clear operations for one vehicle, filling the list first from
 * the local store and then from the server. The constructor starts two independent jobs: a local
 * read that chains into a web request, and a background upload of locally kept clear histories.
 * Every result flows through setData, which replaces mTroubleCodeClearRecords and toggles the
 * empty-state view through refreshView. Whether a web load runs quietly or visibly depends on
 * whether local records were already on screen.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.f.j.c.TroubleCodeDao;
import com.prirevan.gooddriver.f.j.c.a.TroubleClearDetail;
import com.prirevan.gooddriver.f.j.c.a.TroubleClearRecord;
import com.prirevan.gooddriver.g.a.LocalAsyncTask;
import com.prirevan.gooddriver.g.a.UploadTask;
import com.prirevan.gooddriver.g.d.ClearHistoryUploadRequest;
import com.prirevan.gooddriver.g.d.TroubleRecordRequest;
import com.prirevan.gooddriver.g.d.a.RequestCallback;
import com.prirevan.gooddriver.g.d.a.RequestError;
import com.prirevan.gooddriver.g.d.a.RequestFailure;
import com.prirevan.gooddriver.h.ActivityHelper;
import com.prirevan.gooddriver.h.ToastUtils;
import com.prirevan.gooddriver.i.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_CLEAR_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VehicleTroubleCodeClearRecordFragment extends VehicleCommonActivity.BaseVehicleFragment
{
	public static Fragment newInstance(int UV_ID)
	{
		return new VehicleTroubleCodeClearRecordFragment().bindVehicle(UV_ID);
	}

	/**
	 * Launches the screen inside VehicleCommonActivity with scrolling turned off; only the vehicle
	 * id travels in the intent.
	 */
	public static void start(Context context, int UV_ID)
	{
		Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTroubleCodeClearRecordFragment.class, UV_ID);
		VehicleCommonActivity.setNoScrollView(intent);
		ActivityHelper.start(context, intent);
	}

	@Override
	protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return new FragmentView(inflater, container, savedInstanceState);
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		private CustomSwipeRefreshLayout mCustomSwipeRefreshLayout;
		private ListView mListView = null;
		private List<TroubleClearRecord> mTroubleCodeClearRecords = null;
		private ClearRecordListAdapter mListAdapter = null;
		private BaseNoRecordView mBaseNoRecordView = null;
		private USER_VEHICLE mVehicle = null;

		/**
		 * mVehicle is set before loadLocalData and uploadRecord because both read its UV_ID at
		 * once. The listeners installed by initView read mVehicle only later, when they fire.
		 */
		public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_troublecode_clear_record);
			getVehicleActivity().setTopView("故障码清除记录");
			initView();

			mVehicle = getVehicle();
			loadLocalData();
			uploadRecord();
		}

		private void initView()
		{
			mCustomSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.vehicle_troublecode_clear_record_srl);
			// A manual pull-to-refresh is always a foreground load, so it drives the spinner and
			// reports errors and empty results.
			mCustomSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					loadWebData(false);
				}
			});

			mListView = (ListView) findViewById(R.id.vehicle_troublecode_clear_record_lv);
			mTroubleCodeClearRecords = new ArrayList<>();
			mListAdapter = new ClearRecordListAdapter(getContext(), mTroubleCodeClearRecords);
			mListView.setAdapter(mListAdapter);

			// Hidden until a load ends with an empty list; tapping it retries the web load in the
			// foreground.
			mBaseNoRecordView = new BaseNoRecordView(getView());
			mBaseNoRecordView.hide();
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
			{
				@Override
				public void onClick()
				{
					loadWebData(false);
				}
			});
		}

		private void loadLocalData()
		{
			new LocalAsyncTask<List<TroubleClearRecord>>()
			{
				@Override
				protected List<TroubleClearRecord> doInBackground()
				{
					return TroubleCodeDao.getClearRecords(mVehicle.getUV_ID());
				}

				@Override
				protected void onPostExecute(List<TroubleClearRecord> result)
				{
					setData(result);
					// Local records decide the mode. For example, 3 records give background =
					// true: a silent refresh with no spinner or toasts. Null or an empty list
					// gives background = false, so the user sees progress and any error.
					loadWebData((result != null) && (!result.isEmpty()));
				}
			}.execute();
		}

		private void loadWebData(final boolean background)
		{
			new TroubleRecordRequest(mVehicle).start(new RequestCallback()
			{
				@Override
				public boolean isCancel()
				{
					// Ties the request's cancellation to the host finishing.
					return isFinishing();
				}

				@Override
				public void onError(RequestError error)
				{
					if (!background)
						ToastUtils.show(RequestError.getMessage(error));
				}

				@Override
				public void onFailed(RequestFailure failure)
				{
					if (!background)
						ToastUtils.show(RequestFailure.getMessage(failure));
				}

				@Override
				public void onPostExecute()
				{
					if (!background)
						mCustomSwipeRefreshLayout.onRefreshComplete();
					refreshView();
				}

				@Override
				public void onPreExecute()
				{
					// The empty-state view is hidden at the start of every load, foreground or
					// not; refreshView in onPostExecute decides whether it comes back.
					mBaseNoRecordView.hide();
					if (!background)
						mCustomSwipeRefreshLayout.onRefreshStart();
				}

				@Override
				public void onSucceed(Object result)
				{
					// A non-null result replaces the whole list. A null result keeps what is shown
					// and, only for a foreground load, shows a toast that tells "no records at
					// all" apart from "no further records" by whether the list is already empty.
					if (result != null)
						setData((List<TroubleClearRecord>) result);
					else if (!background)
					{
						if (mTroubleCodeClearRecords.isEmpty())
							ToastUtils.show("没有故障码清除记录!");
						else
							ToastUtils.show("没有更多故障码清除记录!");
					}
				}
			});
		}

		private void refreshView()
		{
			if (mTroubleCodeClearRecords.isEmpty())
				mBaseNoRecordView.show();
			else
				mBaseNoRecordView.hide();
		}

		private void setData(List<TroubleClearRecord> records)
		{
			// Clears before copying so old and new records never mix. Null yields an empty list,
			// and so the empty-state view.
			mTroubleCodeClearRecords.clear();
			if (records != null)
				mTroubleCodeClearRecords.addAll(records);
			mListAdapter.notifyDataSetChanged();

			refreshView();
		}

		private void uploadRecord()
		{
			new UploadTask()
			{
				@Override
				protected int doInBackground()
				{
					// Runs off the UI thread. Each locally stored clear history gets its own
					// ClearHistoryUploadRequest, started one after another in list order. A null
					// list uploads nothing, and the returned value is 0 either way.
					List<USER_CLEAR_HISTORY> items = TroubleCodeDao.getClearHistories(mVehicle.getUV_ID());
					if (items != null)
					{
						for (USER_CLEAR_HISTORY item : items)
							new ClearHistoryUploadRequest(item).start();
					}

					return 0;
				}
			}.execute();
		}

		private class ClearRecordListAdapter extends BaseCommonAdapter<TroubleClearRecord>
		{
			public ClearRecordListAdapter(Context context, List<TroubleClearRecord> list)
			{
				super(context, list);
			}

			@Override
			public BaseCommonAdapter<TroubleClearRecord>.BaseCommonItemView findView()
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
					mTimeTextView = (TextView) findViewById(R.id.detect_trouble_code_clear_record_item_time_tv);
					mTitleTextView = (TextView) findViewById(R.id.detect_trouble_code_clear_record_item_title_tv);
				}

				@Override
				public void setData(TroubleClearRecord item)
				{
					mTimeTextView.setText(DateUtils.format(item.getTime(), "yyyy-MM-dd HH:mm"));
					String titleText = null;
					// Builds one block per detail: its title, then each code on its own line, with
					// a blank line between blocks. For example, detail A with P0101 and P0300 plus
					// detail B with U0100 give "A\nP0101\nP0300\n\nB\nU0100". getDetails() and
					// each getCodes() must be non-null, or these loops throw.
					for (TroubleClearDetail detail : item.getDetails())
					{
						titleText = ((titleText == null) ? "" : (titleText + "\n\n")) + detail.getTitle();
						for (String code : detail.getCodes())
							titleText = titleText + "\n" + code;
					}
					// A record with no details leaves titleText null, and the title text is then
					// cleared.
					if (titleText != null)
					{
						SpannableString spannableString = new SpannableString(titleText);
						// highlight OBD trouble codes in red
						Matcher matcher = Pattern.compile("[PBCU][\\dA-Z]{4}").matcher(spannableString);
						while (matcher.find())
						{
							int start = matcher.start();
							int end = matcher.end();
							// 0xFFFF0000 is opaque red in ARGB; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
							// span from growing over text inserted at its edges.
							spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						mTitleTextView.setText(spannableString);
					} else
						mTitleTextView.setText(null);
				}
			}
		}
	}
}
