/*
 * Shows the current vehicle's recorded performance runs in a pull-to-refresh list, with a date
 * header per day, the start time and a grid of the non-zero acceleration results for each run.
 * onCreate wires the views, creates the shared records list that RecordAdapter reads directly,
 * looks up the vehicle from the id held in TempConfig and starts LoadRecordListTask.
 * Pull-to-refresh or a tap on the empty placeholder reloads through VehiclePerformsLoadTask. The
 * static helpers take the activity as an argument so that task and dialog callbacks can refill,
 * redraw, upload or delete records. Tapping a row opens the detail screen with request code 1, and
 * onActivityResult swaps the returned record back in by LUVP_ID.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.adapter.grid.BaseGridAdapter;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.model.local.DrivingVehicleData;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.VehiclePerformUploadTask;
import com.prirevan.gooddriver.task.VehiclePerformsLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 驾考记录列表
 * 
 */
public class DrivingTestRecordListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener
{
	private ImageButton backButton = null;// 返回按钮按钮

	/**
	 * Placeholder shown when the list is empty; it is also clickable, and a tap reloads the
	 * records.
	 */
	LinearLayout emptyLayout = null;

	PullToRefreshListView listView = null;
	/**
	 * The same list instance is handed to RecordAdapter in onCreate, so any change here is what
	 * the list shows once notifyDataSetChanged is called; it is null until onCreate runs.
	 */
	ArrayList<USER_VEHICLE_PERFORM> records = null;

	RecordAdapter adapter = null;

	// 用户车辆
	USER_VEHICLE vehicle = null;

	/**
	 * Shows the placeholder only when records holds no items, so it must run after every refill.
	 */
	final void updateEmptyView()
	{
		if (records.isEmpty())
			emptyLayout.setVisibility(View.VISIBLE);
		else
			emptyLayout.setVisibility(View.GONE);
	}

	// 上传记录
	static void uploadRecord(DrivingTestRecordListActivity activity, USER_VEHICLE_PERFORM perform)
	{
		// The listener is given both the activity and the record, so the upload result can be
		// applied to that row.
		new VehiclePerformUploadTask(perform, new RecordUploadRequestListener(activity, perform)).start();
	}

	// 用新数据替换列表内容
	static void setRecords(DrivingTestRecordListActivity activity, ArrayList<USER_VEHICLE_PERFORM> list)
	{
		// Refills in place instead of replacing the reference, because the adapter keeps the same
		// list; a null list leaves the records empty and shows the placeholder.
		activity.records.clear();
		if (list != null)
			activity.records.addAll(list);
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
	}

	final void loadRecords()
	{
		// Uses the vehicle resolved in onCreate; RecordListRequestListener receives the activity
		// to hand the loaded list back.
		new VehiclePerformsLoadTask(vehicle, new RecordListRequestListener(this)).start();
	}

	static void deleteRecord(DrivingTestRecordListActivity activity, USER_VEHICLE_PERFORM perform)
	{
		new RecordDeleteTask(activity, perform).execute();
	}

	static void notifyRecordsChanged(DrivingTestRecordListActivity activity)
	{
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 matches the one used when a row opens the detail screen; resultCode is
		// not checked, so any returned intent carrying a record is applied.
		if (data != null && requestCode == 1)
		{
			USER_VEHICLE_PERFORM record = (USER_VEHICLE_PERFORM) data.getSerializableExtra(USER_VEHICLE_PERFORM.class.getName());
			if (record != null)
			{
				for (int i = 0; i < records.size(); i++)
				{
					// Only the first record with the same LUVP_ID is replaced; if none matches,
					// the returned record is dropped and the list stays unchanged.
					if (records.get(i).getLUVP_ID() == record.getLUVP_ID())
					{
						records.set(i, record);

						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == emptyLayout)
			loadRecords();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driving_test_record_list);

		backButton = (ImageButton) findViewById(R.id.driving_test_record_list_back_ib);
		backButton.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		emptyLayout.setOnClickListener(this);
		// Kept hidden until a load decides whether the list is empty.
		emptyLayout.setVisibility(View.GONE);

		listView = (PullToRefreshListView) findViewById(R.id.driving_test_record_list_lv);
		listView.setOnRefreshListener(this);

		records = new ArrayList<USER_VEHICLE_PERFORM>();
		adapter = new RecordAdapter(this, records);
		listView.setAdapter(adapter);

		vehicle = VehicleUtils.findVehicleById(TempConfig.getUvId(this));

		// The first load goes through LoadRecordListTask rather than loadRecords.
		new LoadRecordListTask(this).execute();
	}

	@Override
	public void onRefresh(ListView listView)
	{
		loadRecords();
	}

	/**
	 * Binds rows directly from the activity's records list; it holds a reference to that list, not
	 * a copy.
	 */
	final class RecordAdapter extends BaseListAdapter
	{
		private Context context = null;

		private ArrayList<USER_VEHICLE_PERFORM> records = null;

		RecordAdapter(Context context, ArrayList<USER_VEHICLE_PERFORM> records)
		{
			super(context);
			this.context = context;
			this.records = records;
		}

		@Override
		public final int getCount()
		{
			return records.size();
		}

		@Override
		public final Object getItem(int position)
		{
			return records.get(position);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			// Row views are recycled: a new holder is stored as the view's tag, and a reused view
			// returns its holder from that tag.
			RecordItemHolder holder = null;
			if (convertView == null)
			{
				holder = new RecordItemHolder(context);
				holder.itemView.setTag(holder);
			} else
			{
				holder = (RecordItemHolder) convertView.getTag();
			}

			USER_VEHICLE_PERFORM record = records.get(position);
			// The date header appears only when a row's day differs from the previous row's; the
			// first row compares against time 0. For example, runs at 09:00 and 15:00 on the same
			// day give the second row no header.
			long lastTime = 0;
			if (position != 0)
				lastTime = records.get(position - 1).getUVP_START_TIME().getTime();

			holder.bind(record);

			int date = DateUtils.dayNumber(record.getUVP_START_TIME().getTime());
			int lastDate = DateUtils.dayNumber(lastTime);
			holder.dateLayout.setVisibility(date != lastDate ? View.VISIBLE : View.GONE);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(record.getUVP_START_TIME());
			holder.dayText.setText("" + calendar.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from zero, so March gives 2 and is shown as "3".
			holder.monthText.setText("" + (calendar.get(Calendar.MONTH) + 1));
			holder.hourText.setText(DateUtils.formatDate(record.getUVP_START_TIME(), "HH:mm"));

			// The upload button appears only for records whose LUVP_UPLOAD is 0.
			holder.uploadButton.setVisibility(record.getLUVP_UPLOAD() == 0 ? View.VISIBLE : View.GONE);

			return holder.itemView;
		}

		/**
		 * Belongs to one recycled row view and keeps the record last bound to it, so clicks act on
		 * whichever record the row shows now.
		 */
		final class RecordItemHolder implements View.OnClickListener, View.OnLongClickListener
		{
			View itemView = null;

			private LinearLayout dateLayout = null;
			private TextView dayText = null;
			private TextView monthText = null;
			private TextView hourText = null;
			private ImageButton uploadButton = null;
			private GridView gridView = null;
			private ArrayList<DrivingVehicleData> dataList = null;
			private DataGridAdapter gridAdapter = null;

			private USER_VEHICLE_PERFORM perform = null;

			private final class DataGridAdapter extends BaseGridAdapter
			{
				private ArrayList<DrivingVehicleData> items = null;

				DataGridAdapter(Context context, ArrayList<DrivingVehicleData> items)
				{
					super(context);
					this.items = items;
				}

				@Override
				public final int getCount()
				{
					return items.size();
				}

				@Override
				public final Object getItem(int position)
				{
					return items.get(position);
				}

				@Override
				public final View getView(int position, View convertView, ViewGroup parent)
				{
					DataItemHolder holder = null;
					if (convertView == null)
					{
						holder = new DataItemHolder();
						holder.view.setTag(holder);
					} else
					{
						holder = (DataItemHolder) convertView.getTag();
					}

					DrivingVehicleData data = items.get(position);

					holder.titleText.setText(data.getTitle());
					holder.valueText.setText(StringUtils.formatValue(data.getValue()));

					return holder.view;
				}

				private final class DataItemHolder
				{
					private View view = null;

					private TextView titleText = null;
					private TextView valueText = null;

					DataItemHolder()
					{
						view = getLayoutInflater().inflate(R.layout.driving_test_record_list_item_item, null);

						titleText = (TextView) view.findViewById(R.id.driving_test_record_list_item_item_title_tv);
						valueText = (TextView) view.findViewById(R.id.driving_test_record_list_item_item_value_tv);
					}
				}
			}

			RecordItemHolder(Context context)
			{
				itemView = getLayoutInflater().inflate(R.layout.driving_test_record_list_item, null);

				dateLayout = (LinearLayout) itemView.findViewById(R.id.driving_test_record_list_item_date_ll);
				dayText = (TextView) itemView.findViewById(R.id.driving_test_record_list_item_time_date_tv);
				monthText = (TextView) itemView.findViewById(R.id.driving_test_record_list_item_time_month_tv);
				hourText = (TextView) itemView.findViewById(R.id.driving_test_record_list_item_time_hour_tv);
				uploadButton = (ImageButton) itemView.findViewById(R.id.driving_test_record_list_item_upload_ib);
				gridView = (GridView) itemView.findViewById(R.id.driving_test_record_list_item_gv);
				// The grid is made inert so taps inside it fall through to the row's own click and
				// long-click handlers.
				gridView.setFocusable(false);
				gridView.setClickable(false);
				gridView.setEnabled(false);

				dataList = new ArrayList<DrivingVehicleData>();
				gridAdapter = new DataGridAdapter(context, dataList);
				gridView.setAdapter(gridAdapter);

				itemView.setOnClickListener(this);
				uploadButton.setOnClickListener(this);
				itemView.setOnLongClickListener(this);
			}

			/**
			 * Adds a cell only for positive values, so results not measured in a run are left out.
			 * For example, 0-40km/h = 3.2 adds a cell, while 0-60km/h = 0 adds none.
			 */
			private void addItem(String title, float value, ArrayList<DrivingVehicleData> list)
			{
				if (value > 0)
				{
					DrivingVehicleData data = new DrivingVehicleData();
					data.setTitle(title);
					data.setValue(value);
					list.add(data);
				}
			}

			// 绑定数据
			final void bind(USER_VEHICLE_PERFORM record)
			{
				this.perform = record;

				// Cleared first because the holder is reused across positions and would otherwise
				// keep the cells of the previous record.
				dataList.clear();

				addItem("0-40km/h", perform.getUVP_ACL_FORTY(), dataList);
				addItem("0-60km/h", perform.getUVP_ACL_SIXTY(), dataList);
				addItem("0-80km/h", perform.getUVP_ACL_EIGHTY(), dataList);
				addItem("0-100km/h", perform.getUVP_ACL_HUNDRED(), dataList);
				addItem("0-120km/h", perform.getUVP_ACL_HUND_TWENTY(), dataList);
				addItem("40-80km/h", perform.getUVP_ACL_FORTY_TO_EIGHTY(), dataList);
				addItem("80-120km/h", perform.getUVP_ACL_EIGHTY_TO_HUND_TWENTY(), dataList);
				addItem("0-100m", perform.getUVP_ACL_MILEAGE_HUNDRED(), dataList);
				addItem("0-200m", perform.getUVP_ACL_MILEAGE_TWO_HUNDRED(), dataList);
				addItem("0-300m", perform.getUVP_ACL_MILEAGE_THREE_HUNDRED(), dataList);
				addItem("0-400m", perform.getUVP_ACL_MILEAGE_FOUR_HUNDRED(), dataList);

				gridAdapter.notifyDataSetChanged();
			}

			@Override
			public final void onClick(View v)
			{
				if (perform == null)
					return;

				if (v == itemView)
				{
					// Only upload states 0 and 1 open the detail screen; other values ignore the
					// tap.
					if (perform.getLUVP_UPLOAD() == 0 || perform.getLUVP_UPLOAD() == 1)
					{
						Intent intent = new Intent(context, DrivingTestRecordDetailActivity.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable(USER_VEHICLE_PERFORM.class.getName(), perform);
						intent.putExtras(bundle);

						// Request code 1 is what onActivityResult checks for to take the edited
						// record back.
						ActivityLauncher.startActivityForResult(DrivingTestRecordListActivity.this, intent, 1);
					}
				} else if (v == uploadButton)
				{
					if (perform.getLUVP_UPLOAD() == 0)
					{
						// Upload happens only after the confirmation dialog; UploadRecordCallback
						// gets the holder and the record.
						ToastUtils.showDialog(context, "上传", "确定上传该记录?", new UploadRecordCallback(this, perform));
					}
				}
			}

			@Override
			public final boolean onLongClick(View v)
			{
				if (perform == null)
					return false;

				// Long-press delete is offered only for records with LUVP_UPLOAD 0; returning
				// false for other records leaves the long click unconsumed.
				if (perform.getLUVP_UPLOAD() == 0)
				{
					ToastUtils.showDialog(context, "删除", "确定删除该记录?", new DeleteRecordCallback(this, perform));

					return true;
				}

				return false;
			}
		}
	}
}
