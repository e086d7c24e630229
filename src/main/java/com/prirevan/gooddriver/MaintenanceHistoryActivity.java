/*
 * Shows the current vehicle's maintenance records in a pull-to-refresh list backed by one
 * ArrayList that the adapter also holds. Records arrive two ways: requestHistory starts a
 * MaintenancesLoadTask whose listener is given this activity, while loadHistory copies whatever
 * MaintainConstants holds for the vehicle id into the list. The empty-state layout is shown or
 * hidden from the list's contents and, when tapped, asks for a fresh load. Tapping a row opens the
 * detail screen with that record.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.MaintainConstants;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.MaintenanceListAdapter;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN;
import com.prirevan.gooddriver.task.MaintenancesLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

/**
 * 保养历史记录
 *
 */
public class MaintenanceHistoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView addButton = null;
	private ImageButton backButton = null;
	LinearLayout emptyLayout = null;
	PullToRefreshListView listView = null;
	private MaintenanceListAdapter adapter = null;
	private ArrayList<USER_MAINTAIN> records = null;
	private int uvId = 0;

	final void updateEmptyView() {
		if (this.records.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	final void loadHistory(boolean fromInit) {
		ArrayList<USER_MAINTAIN> temp = MaintainConstants.getMaintainList(uvId);

		// A null result leaves the current list untouched, and only the empty view is refreshed.
		if (temp != null)
		{
			// Clearing and refilling the same list object, instead of replacing it, keeps the
			// adapter pointing at the data it displays.
			records.clear();
			records.addAll(temp);
			updateEmptyView();
			adapter.notifyDataSetChanged();

			// The no-records toast is kept for user-triggered loads, so the initial and resume
			// loads stay silent.
			if (!fromInit && records.isEmpty())
				ToastUtils.show("没有保养记录");
		} else
		{
			updateEmptyView();
		}
	}

	final void requestHistory(boolean fromInit) {
		new MaintenancesLoadTask(new MaintenanceHistoryLoadListener(this,
				fromInit)).start();
	}

	@Override
	public void onClick(View v) {
		if (v == this.addButton) {
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
				ActivityLauncher.startActivity((Context) this, MaintenanceAddActivity.class);
		} else if (v == this.backButton) {
			this.finish();
		} else if (v == emptyLayout) {
			requestHistory(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The vehicle id is captured before anything else, so every later load targets the vehicle
		// that was current at creation.
		uvId = MainApp.getCurrentVehicle().getUV_ID();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_history);

		backButton = (ImageButton) findViewById(R.id.maintenance_history_back_ib);
		backButton.setOnClickListener(this);
		addButton = (TextView) findViewById(R.id.maintenance_history_add_tv);
		addButton.setOnClickListener(this);
		emptyLayout = (LinearLayout) findViewById(R.id.common_no_record_ll);
		emptyLayout.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.maintenance_history_lv);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new MaintenanceHistoryRefreshListener(
				this));
		records = new ArrayList<USER_MAINTAIN>();
		adapter = new MaintenanceListAdapter(this, records);
		listView.setAdapter(adapter);

		requestHistory(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header, so rows are offset by one: position 3 shows
		// records.get(2).
		if (position == 0) {
			// 列表头部
		} else if (parent == listView) {
			Intent intent = new Intent(this, MaintenanceDetailActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable(USER_MAINTAIN.class.getName(),
					records.get(position - 1));
			intent.putExtras(bundle);

			ActivityLauncher.startActivity(this, intent);
		}
	}

	@Override
	protected void onResume() {
		// Each return to the screen re-reads the cached list without a toast.
		loadHistory(true);
		super.onResume();
	}
}
