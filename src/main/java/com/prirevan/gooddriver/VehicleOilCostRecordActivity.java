/*
 * Shows one vehicle's fuel-cost records in a pull-to-refresh list, and opens the add and detail
 * screens from it. onCreate reads the vehicle from the intent and creates records, one ArrayList
 * that OilCostAdapter holds by reference, so every later load must change that list in place.
 * Loads run through VehicleOilCostRecordsLoadTask with an OilCostRecordCallback, and updateRecords
 * swaps the list contents, notifies the adapter and shows or hides the empty placeholder. onResume
 * starts another load task each time the screen comes back to the foreground.
 */
package com.prirevan.gooddriver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleOilCostRecordsLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

public class VehicleOilCostRecordActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	/*---------------------------------- View ------------------------------------------------------*/
	private ImageButton backButton = null;
	private TextView addButton = null;

	/**
	 * Placeholder for an empty list; it also has a click listener, so tapping it starts a new
	 * load.
	 */
	LinearLayout emptyLayout = null;

	PullToRefreshListView listView = null;
	/**
	 * Reads from the same ArrayList object as records, so it sees every in-place change after
	 * notifyDataSetChanged.
	 */
	OilCostAdapter adapter = null;

	/*---------------------------------- 数据 ------------------------------------------------------*/
	ArrayList<USER_OIL_COST_HISTORY> records = null;

	/*---------------------------------- 初始化 ------------------------------------------------------*/
	USER_VEHICLE vehicle = null;

	/*---------------------------------- 数据操作 ------------------------------------------------------*/
	final void updateEmptyView()
	{
		// records must already exist, so this only works after onCreate has run.
		if (records.isEmpty())
			emptyLayout.setVisibility(View.VISIBLE);
		else
			emptyLayout.setVisibility(View.GONE);
	}

	// 用新数据替换列表内容并刷新
	static void updateRecords(VehicleOilCostRecordActivity activity, ArrayList list)
	{
		// Clearing first means a null list leaves records empty, and the placeholder then shows
		// instead of stale rows.
		activity.records.clear();
		if (list != null)
			activity.records.addAll(list);
		// The adapter has to be notified after the list changes, or the ListView keeps drawing the
		// old count and rows.
		activity.adapter.notifyDataSetChanged();
		activity.updateEmptyView();
	}

	final void loadOilCostRecords()
	{
		// Uses the vehicle read from the intent in onCreate, so it must not run before that.
		new VehicleOilCostRecordsLoadTask(vehicle, new OilCostRecordCallback(this)).start();
	}

	/*---------------------------------- 按键监听 ------------------------------------------------------*/
	public void onClick(View v)
	{
		if (v == addButton)
		{// 新增加油记录
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
			{
				// The vehicle goes under "USER_VEHICLE", the same key this activity reads its own
				// vehicle from.
				Intent intent = new Intent(this, VehicleOilCostAddActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);

				ActivityLauncher.startActivity(this, intent);
			}
		} else if (v == backButton)
			finish();
		else if (v == emptyLayout)
			loadOilCostRecords();
	}

	/*---------------------------------- 启动 ------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_oil_cost_record);

		backButton = (ImageButton) findViewById(R.id.vehicle_oil_cost_record_back_ib);
		backButton.setOnClickListener(this);
		addButton = (TextView) findViewById(R.id.vehicle_oil_cost_record_add_tv);
		addButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		// Hidden at first so the placeholder does not flash before the first load decides whether
		// any records exist.
		emptyLayout.setVisibility(View.GONE);
		emptyLayout.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.vehicle_oil_cost_record_lv);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OilCostRefreshListener(this));

		// Stays null if the caller sent no "USER_VEHICLE" extra, and that null is passed on to the
		// load task and the add screen.
		vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");

		// Created before the adapter so that the adapter and updateRecords share this one list
		// instance.
		records = new ArrayList<USER_OIL_COST_HISTORY>();
		adapter = new OilCostAdapter(this, records);
		listView.setAdapter(adapter);
	}

	@SuppressLint("InflateParams")
	private final class OilCostAdapter extends BaseListAdapter
	{
		private ArrayList<USER_OIL_COST_HISTORY> items = null;

		public OilCostAdapter(Context context, ArrayList<USER_OIL_COST_HISTORY> items)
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
			ItemHolder h = null;
			// A new holder is built only when the ListView has no recycled row; a recycled row
			// brings back its holder from the tag.
			if (convertView == null)
			{
				h = new ItemHolder();
				// Stores the holder on its own root view, so the getTag cast in the else branch
				// finds it when the row is recycled.
				h.rootView.setTag(h);
			} else
				h = (ItemHolder) convertView.getTag();

			// 通过position从items中获取对应的实体
			USER_OIL_COST_HISTORY o = items.get(position);

			// Each row shows the date as yyyy-MM-dd, the price per litre with the 元/升 suffix, and
			// the total cost with 元.
			h.timeText.setText(DateUtils.formatDate(o.getUOCH_TIME(), "yyyy-MM-dd"));
			h.priceText.setText(StringUtils.formatDecimal(o.getUOCH_GAS_PRICE()) + "元/升");
			h.costText.setText(StringUtils.formatDecimal(o.getUOCH_COST()) + "元");

			return h.rootView;
		}

		private final class ItemHolder
		{
			View rootView = null;

			TextView timeText = null;
			TextView priceText = null;
			TextView costText = null;

			@SuppressLint("InflateParams")
			ItemHolder()
			{
				// Inflated with no parent, so the row is not attached here; the ListView adds the
				// returned rootView itself.
				rootView = getLayoutInflater().inflate(R.layout.vehicle_oil_cost_record_item, null);

				timeText = (TextView) rootView.findViewById(R.id.vehicle_oil_cost_record_item_time_tv);
				priceText = (TextView) rootView.findViewById(R.id.vehicle_oil_cost_record_item_price_tv);
				costText = (TextView) rootView.findViewById(R.id.vehicle_oil_cost_record_item_cost_tv);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
	{
		// Ignores clicks from any other AdapterView and the row at position 0.
		if (arg0 != listView || position == 0)
			return;

		// List positions are one ahead of records, so tapping position 3 opens records.get(2).
		USER_OIL_COST_HISTORY record = records.get(position - 1);

		Intent intent = new Intent(this, VehicleOilCostDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen gets the record keyed by the class's full name, not by the
		// "USER_VEHICLE" style key.
		bundle.putSerializable(USER_OIL_COST_HISTORY.class.getName(), record);
		intent.putExtras(bundle);

		ActivityLauncher.startActivity(this, intent);
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, including the first one right after onCreate, so the list is
		// reloaded each time the user comes back from the add or detail screen.
		new OilCostRecordLoadTask(this).execute();
		super.onResume();
	}
}
