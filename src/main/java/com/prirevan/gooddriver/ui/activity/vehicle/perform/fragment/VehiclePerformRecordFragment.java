/*
 * Shows one vehicle's acceleration-test records in a pull-to-refresh list. It loads them first
 * from the local table and falls back to the server when that table returns nothing. Each row can
 * carry a day header and shows a grid of the record's positive timing values. A row lets the user
 * open, upload or delete its record. A per-record upload code decides which actions a row offers
 * and is set before each async task starts (0 not uploaded, 1 uploaded, 2 uploading, -1 deleting,
 * per the inline comments). The shared list mUserVehiclePerforms backs the row adapter and is
 * changed in place, with notifyDataSetChanged after each change.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.json.Pair;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;
import com.prirevan.gooddriver.net.task.AddUserVehiclePerformTask;
import com.prirevan.gooddriver.net.task.UserVehiclePerformRequest;
import com.prirevan.gooddriver.util.NumberFormatter;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.adapter.BaseCommonAdapter;
import com.prirevan.gooddriver.ui.custom.CustomListView;
import com.prirevan.gooddriver.ui.custom.CustomSwipeRefreshLayout;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.view.BaseNoRecordView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehiclePerformRecordFragment extends VehicleCommonActivity.BaseVehicleFragment
{
	/**
	 * Only positive values become grid cells, so a test that never reached a speed or distance
	 * adds no cell. For example, mapValue 0 is skipped, while 5.3 adds ("0-100km/h", 5.3).
	 */
	private static void addGridData(String mapKey, float mapValue, final List<Pair<String, Float>> list)
	{
		if (mapValue > 0)
			list.add(new Pair<>(mapKey, mapValue));
	}

	private class FragmentView extends CommonFragment.CommonFragmentView
	{
		/**
		 * Request code passed to startActivityForResult for the detail screen; onActivityResult
		 * acts on this code only.
		 */
		private static final int REQUEST_CODE_DETAIL = 1;
		private USER_VEHICLE mVehicle;
		private CustomSwipeRefreshLayout mSwipeRefreshLayout;
		private ListView mListView = null;
		/**
		 * The adapter was built on this exact list instance, so it must be cleared and refilled,
		 * never reassigned.
		 */
		private List<USER_VEHICLE_PERFORM> mUserVehiclePerforms = null;
		private VehiclePerformListAdapter mListAdapter = null;
		private BaseNoRecordView mBaseNoRecordView;

		FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			super(inflater, container, savedInstanceState, R.layout.layout_common_refresh_list);
			// init
			initView();
			// load
			mVehicle = getVehicle();
			// mVehicle must be assigned first, because the network fallback inside loadLocalData
			// reads the field rather than the uv parameter.
			loadLocalData(mVehicle);
		}

		private void initView()
		{
			// view
			mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.common_refresh_list_srl);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
			{
				@Override
				public void onRefresh()
				{
					// Passes false, so errors and empty results are reported to the user by toast.
					loadWebData(false);
				}
			});
			mListView = (CustomListView) findViewById(R.id.common_refresh_list_lv);
			mListView.setDivider(null);
			mUserVehiclePerforms = new ArrayList<>();
			mListAdapter = new VehiclePerformListAdapter(getContext(), mUserVehiclePerforms);
			mListView.setAdapter(mListAdapter);
			// The placeholder starts hidden; refreshView shows it when the list ends up empty, and
			// tapping it retries the network load.
			mBaseNoRecordView = new BaseNoRecordView(getView());
			mBaseNoRecordView.setOnNoRecordClickListener(new BaseNoRecordView.OnNoRecordClickListener()
			{
				@Override
				public void onClick()
				{
					loadWebData(false);
				}
			});
			mBaseNoRecordView.hide();
		}

		/**
		 * Reads the vehicle's stored records on a background thread, then replaces the list on the
		 * UI thread. A null or empty result triggers a network load, so a first visit with an
		 * empty table still fetches data.
		 */
		private void loadLocalData(final USER_VEHICLE uv)
		{
			new ResultTask<List<USER_VEHICLE_PERFORM>>()
			{
				@Override
				protected List<USER_VEHICLE_PERFORM> doInBackground()
				{
					return VehiclePerformRecordTableOperation.getRecords(uv.getUV_ID());
				}

				@Override
				protected void onPostExecute(List<USER_VEHICLE_PERFORM> result)
				{
					setData(result);
					if (result == null || result.isEmpty())
						loadWebData(false);
				}
			}.execute();
		}

		/**
		 * With isAll true, errors, failures and empty results are silent; the spinner and
		 * placeholder still update.
		 */
		private void loadWebData(final boolean isAll)
		{
			new UserVehiclePerformRequest(mVehicle).start(new TaskResultDispatcher()
			{
				@Override
				public boolean isCancel()
				{
					// Results are dropped once the host is finishing, so no view is touched after
					// it closes.
					return isFinishing();
				}

				@Override
				public void onError(ApiResult result)
				{
					if (isAll)
						return;
					MessageHelper.showToast(ApiResult.formatError(result));
				}

				@Override
				public void onFailed(RequestError error)
				{
					if (isAll)
						return;
					MessageHelper.showToast(RequestError.messageOf(error));
				}

				@Override
				public void onPostExecute()
				{
					mSwipeRefreshLayout.onRefreshComplete();
					refreshView();
				}

				@Override
				public void onPreExecute()
				{
					// The spinner runs and the placeholder stays hidden while the request is
					// pending; onPostExecute stops the spinner and re-checks the placeholder
					// whatever the outcome.
					mSwipeRefreshLayout.onRefreshStart();
					mBaseNoRecordView.hide();
				}

				@Override
				public void onSucceed(Object result)
				{
					// A non-null result replaces the whole list. A null result keeps the current
					// rows, and the toast says "no records" when the list is empty and "no more
					// records" otherwise.
					if (result != null)
						setData((ArrayList<USER_VEHICLE_PERFORM>) result);
					else if (!isAll)
						MessageHelper.showToast(mUserVehiclePerforms.isEmpty() ? "没有性能测试记录!" : "没有更多性能测试记录!");
				}
			});
		}

		private void refreshView()
		{
			if (mUserVehiclePerforms.isEmpty())
				mBaseNoRecordView.show();
			else
				mBaseNoRecordView.hide();
		}

		/**
		 * Clears before copying, so a null list leaves the screen empty and shows the placeholder.
		 */
		private void setData(List<USER_VEHICLE_PERFORM> list)
		{
			mUserVehiclePerforms.clear();
			if (list != null)
				mUserVehiclePerforms.addAll(list);
			mListAdapter.notifyDataSetChanged();
			refreshView();
		}

		/**
		 * The detail screen may return an edited record, which replaces the row with the same
		 * LUVP_ID without a reload. A missing intent or an unmatched ID changes nothing.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			if (data == null)
				return;
			switch (requestCode)
			{
			case REQUEST_CODE_DETAIL:
				USER_VEHICLE_PERFORM uvp = (USER_VEHICLE_PERFORM) data.getSerializableExtra(USER_VEHICLE_PERFORM.class.getName());
				if (uvp != null)
					for (int i = 0; i < mUserVehiclePerforms.size(); i++)
						if (mUserVehiclePerforms.get(i).getLUVP_ID() == uvp.getLUVP_ID())
						{
							mUserVehiclePerforms.set(i, uvp);
							mListAdapter.notifyDataSetChanged();
							return;
						}
				break;
			}
		}

		private class VehiclePerformListAdapter extends BaseCommonAdapter<USER_VEHICLE_PERFORM>
		{
			private VehiclePerformListAdapter(Context context, List<USER_VEHICLE_PERFORM> items)
			{
				super(context, items);
			}

			@Override
			public BaseCommonItemView findView()
			{
				return new ListItemView();
			}

			/**
			 * One reusable row view; setData rebinds it for each position, so every field it shows
			 * must be set there.
			 */
			private class ListItemView extends BaseCommonItemView implements View.OnClickListener, View.OnLongClickListener
			{
				private LinearLayout mDateLinearLayout = null;
				private TextView mTimeDateTextView = null;
				private TextView mTimeMonthTextView = null;
				private TextView mTimeHourTextView = null;
				private ImageButton mUploadImageButton = null;
				private GridView mGridView = null;
				private List<Pair<String, Float>> mList = null;
				private GridItemAdapter mGridItemAdapter = null;

				private ListItemView()
				{
					super(R.layout.layout_vehicle_perform_list_item);
					// init
					initView();
				}

				/**
				 * Before the task runs, the status is set to -1, which hides the upload button and
				 * blocks clicks and long presses during the delete. On success the record is
				 * removed from the shared list; on failure its status returns to 0.
				 */
				private void deleteVehiclePerform(final USER_VEHICLE_PERFORM uvp)
				{
					final LoadingDialog loadingDialog = new LoadingDialog(getContext());
					// task
					new IntTask()
					{
						@Override
						protected int doInBackground()
						{
							return VehiclePerformRecordTableOperation.deleteRecord(uvp);
						}

						@Override
						protected void onPostExecute(int result)
						{
							if (loadingDialog.isShowing())
								loadingDialog.dismiss();
							if (result > 0)
							{
								MessageHelper.showToast("删除成功");
								mUserVehiclePerforms.remove(uvp);
							} else
							{
								MessageHelper.showToast("删除失败");
								uvp.setLUVP_UPLOAD(0);
							}
							mListAdapter.notifyDataSetChanged();
							refreshView();
						}

						@Override
						protected void onPreExecute()
						{
							// status
							uvp.setLUVP_UPLOAD(-1);
							mListAdapter.notifyDataSetChanged();
							// show dialog
							loadingDialog.show("正在删除数据\n请稍候...");
						}
					}.execute();
				}

				private void initView()
				{
					mDateLinearLayout = (LinearLayout) findViewById(R.id.vehicle_perform_list_item_date_ll);
					mTimeDateTextView = (TextView) findViewById(R.id.vehicle_perform_list_item_date_tv);
					mTimeMonthTextView = (TextView) findViewById(R.id.vehicle_perform_list_item_month_tv);
					mTimeHourTextView = (TextView) findViewById(R.id.vehicle_perform_list_item_time_tv);
					mUploadImageButton = (ImageButton) findViewById(R.id.vehicle_perform_list_item_upload_ib);
					mGridView = (GridView) findViewById(R.id.vehicle_perform_list_item_gv);
					mGridView.setFocusable(false);
					mGridView.setClickable(false);
					mGridView.setEnabled(false);
					mList = new ArrayList<>();
					mGridItemAdapter = new GridItemAdapter(getContext(), mList);
					mGridView.setAdapter(mGridItemAdapter);
					// The row and its upload button share onClick, which tells them apart by view
					// identity.
					getView().setOnClickListener(this);
					mUploadImageButton.setOnClickListener(this);
					getView().setOnLongClickListener(this);
				}

				/**
				 * Sets status 2 before the request and 1 in onSucceed. onPostExecute writes 0.
				 * Each handler calls notifyDataSetChanged so the row's upload button follows the
				 * status.
				 */
				private void uploadVehiclePerform(final USER_VEHICLE_PERFORM uvp)
				{
					new AddUserVehiclePerformTask(uvp).start(new DialogTaskListener(getContext(), R.string.dialog_send)
					{
						@Override
						public void onPostExecute()
						{
							super.onPostExecute();
							uvp.setLUVP_UPLOAD(0);
							mListAdapter.notifyDataSetChanged();
						}

						@Override
						public void onPreExecute()
						{
							super.onPreExecute();
							uvp.setLUVP_UPLOAD(2);
							mListAdapter.notifyDataSetChanged();
						}

						@Override
						public void onSucceed(Object result)
						{
							uvp.setLUVP_UPLOAD(1);
							mListAdapter.notifyDataSetChanged();
							MessageHelper.showToast("上传成功");
						}
					});
				}

				@Override
				public void onClick(View v)
				{
					final USER_VEHICLE_PERFORM uvp = getData();
					if (v == getView())
					{
						// Rows in state 2 or -1 open nothing, so a record cannot be edited while
						// it is uploading or being deleted.
						if (uvp.getLUVP_UPLOAD() == 0 || uvp.getLUVP_UPLOAD() == 1) // (0-未上传/1-已上传/2-上传中/-1-正在删除)
							VehiclePerformRecordFragment.this.startActivityForResult(VehiclePerformRecordDetailFragment.getIntent(getContext(), uvp), REQUEST_CODE_DETAIL);

					} else if (v == mUploadImageButton)
					{
						// Upload is offered only for records not yet uploaded; dialog button index
						// 1 is treated as the confirm choice.
						if (uvp.getLUVP_UPLOAD() == 0)
							MessageHelper.showConfirmDialog(getContext(), "上传", "确定上传该记录?", new MessageHelper.ButtonCallback()
							{
								@Override
								public void onCallback(int index)
								{
									if (index == 1)
									{
										uploadVehiclePerform(uvp);
									}
								}
							});
					}
				}

				@Override
				public boolean onLongClick(View v)
				{
					final USER_VEHICLE_PERFORM uvp = getData();
					// Only records not yet uploaded can be deleted; returning false for other
					// records leaves the long press unconsumed.
					if (uvp.getLUVP_UPLOAD() == 0) // (0-未上传/1-已上传/2-上传中/-1-正在删除)
					{
						MessageHelper.showConfirmDialog(getContext(), "删除", "确定删除该记录?", new MessageHelper.ButtonCallback()
						{
							@Override
							public void onCallback(int index)
							{
								if (index == 1)
									deleteVehiclePerform(uvp);
							}
						});
						return true;
					}
					return false;
				}

				@Override
				public void setData(USER_VEHICLE_PERFORM data, int position)
				{
					// date
					int date = DateUtils.dayNumber(data.getUVP_START_TIME().getTime());
					USER_VEHICLE_PERFORM before = position == 0 ? null : getItem(position - 1);
					int beforeDate = before == null ? 0 : DateUtils.dayNumber(before.getUVP_START_TIME().getTime());
					mDateLinearLayout.setVisibility(date != beforeDate ? View.VISIBLE : View.GONE);
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTime(data.getUVP_START_TIME());
					mTimeDateTextView.setText("" + mCalendar.get(Calendar.DAY_OF_MONTH));
					// Calendar.MONTH counts from zero, so adding 1 shows January as 1.
					mTimeMonthTextView.setText("" + (mCalendar.get(Calendar.MONTH) + 1));
					mTimeHourTextView.setText(DateUtils.formatDate(data.getUVP_START_TIME(), "HH:mm"));
					mUploadImageButton.setVisibility(data.getLUVP_UPLOAD() == 0 ? View.VISIBLE : View.GONE); // (0-未上传/1-已上传/2-上传中/-1-正在删除)
					// The grid list belongs to this reused row, so it is cleared before refilling;
					// otherwise cells from the previously bound record would remain. Eleven
					// metrics are offered in a fixed order, and only positive ones appear.
					mList.clear();
					addGridData("0-40km/h", data.getUVP_ACL_FORTY(), mList);
					addGridData("0-60km/h", data.getUVP_ACL_SIXTY(), mList);
					addGridData("0-80km/h", data.getUVP_ACL_EIGHTY(), mList);
					addGridData("0-100km/h", data.getUVP_ACL_HUNDRED(), mList);
					addGridData("0-120km/h", data.getUVP_ACL_HUND_TWENTY(), mList);
					addGridData("40-80km/h", data.getUVP_ACL_FORTY_TO_EIGHTY(), mList);
					addGridData("80-120km/h", data.getUVP_ACL_EIGHTY_TO_HUND_TWENTY(), mList);
					addGridData("0-100m", data.getUVP_ACL_MILEAGE_HUNDRED(), mList);
					addGridData("0-200m", data.getUVP_ACL_MILEAGE_TWO_HUNDRED(), mList);
					addGridData("0-300m", data.getUVP_ACL_MILEAGE_THREE_HUNDRED(), mList);
					addGridData("0-400m", data.getUVP_ACL_MILEAGE_FOUR_HUNDRED(), mList);
					mGridItemAdapter.notifyDataSetChanged();
				}

				private class GridItemAdapter extends BaseCommonAdapter<Pair<String, Float>>
				{
					private GridItemAdapter(Context context, List<Pair<String, Float>> items)
					{
						super(context, items);
					}

					@Override
					public BaseCommonItemView findView()
					{
						return new GridItemView();
					}

					private class GridItemView extends BaseCommonItemView
					{
						private TextView mTitleTextView = null;
						private TextView mValueTextView = null;

						private GridItemView()
						{
							super(R.layout.layout_vehicle_perform_grid_item);
							// init
							initView();
						}

						private void initView()
						{
							mTitleTextView = (TextView) findViewById(R.id.vehicle_perform_grid_item_title_tv);
							mValueTextView = (TextView) findViewById(R.id.vehicle_perform_grid_item_value_tv);
						}

						@Override
						public void setData(Pair<String, Float> data, int position)
						{
							mTitleTextView.setText(data.getFirst());
							// Timing values are shown with two decimals.
							mValueTextView.setText(NumberFormatter.format2Decimals(data.getSecond()));
						}
					}
				}
			}
		}
	}

	/**
	 * Opens this fragment inside the vehicle host activity for the given vehicle ID, with the
	 * no-scroll flag set through CommonFragmentActivity.
	 */
	public static void start(Context context, int vu_id)
	{
		ActivityUtil.startActivity(context,
				CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehiclePerformRecordFragment.class, vu_id)));
	}

	@Override
	protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Sets the top bar title before building the view that starts the data load.
		setTopView("加速测试");
		return new FragmentView(inflater, container, savedInstanceState);
	}
}
