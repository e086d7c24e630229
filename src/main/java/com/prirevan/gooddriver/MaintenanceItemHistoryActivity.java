/*
 * Lists the current vehicle's maintenance items with their latest cycle data in a pull-to-refresh
 * list. onCreate seeds records with one empty USER_MAINTAIN_CYCLE per fixed item name, so the list
 * keeps every item in this order. Loaded data is merged into those entries by name instead of
 * replacing the list. Loading starts in two ways: fillHistory with a null list starts a
 * MaintenanceItemHistoryLoadTask, and loadHistory starts a MaintenanceCycleListLoadTask whose
 * listener receives this activity.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.adapter.list.MaintenanceItemHistoryAdapter;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.MaintenanceCycleListLoadTask;
import com.prirevan.gooddriver.ui.view.PullToRefreshListView;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

/**
 * 保养项目历史记录
 * 
 */
public class MaintenanceItemHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton = null;
	private TextView cycleButton = null;
	PullToRefreshListView listView = null;
	private MaintenanceItemHistoryAdapter adapter = null;
	private ArrayList<USER_MAINTAIN_CYCLE> records = null;
	/**
	 * Nineteen items that fix the row order; a name must match a loaded UMC_NAME exactly for
	 * merging to find it.
	 */
	private final String[] itemNames = { "发动机机油",
			"机油滤芯器",
			"空气滤芯器",
			"燃油滤芯器",
			"空调滤芯器",
			"火花塞", "转向助力液",
			"变速箱油", "发动机冷却液",
			"前制动器",
			"后制动器",
			"整车制动液",
			"蓄电池", "发动机正时套件",
			"四轮定位", "动平衡",
			"清洗节气门", "清洗喷油嘴",
			"清洗油路" };
	USER_VEHICLE vehicle = null;

	void fillHistory(int uvId, ArrayList<USER_MAINTAIN_CYCLE> records) {
		if (records != null) {
			// Each loaded record overwrites, via setData, the first seeded entry with the same
			// name. Records with other names are dropped, so the list length stays 19.
			for (USER_MAINTAIN_CYCLE record : records) {
				for (int i = 0; i < this.records.size(); i++) {
					if (StringUtils.isEqual(
							this.records.get(i).getUMC_NAME(),
							record.getUMC_NAME())) {
						this.records.get(i).setData(record);
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		} else
			new MaintenanceItemHistoryLoadTask(this, uvId).execute();
	}

	void loadHistory(int uvId, boolean fromInit) {
		new MaintenanceCycleListLoadTask(uvId,
				new MaintenanceItemHistoryLoadListener(this, fromInit, uvId))
				.start();
	}

	@Override
	public void onClick(View v) {
		// Pro users only get ToastUtils.show() instead of the cycle editor, while others open
		// MaintenanceItemCycleActivity.
		if (v == this.cycleButton) {
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
				ActivityLauncher.startActivity((Context) this, MaintenanceItemCycleActivity.class);
		} else if (v == this.backButton) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_item_history);

		backButton = (ImageButton) findViewById(R.id.maintenance_item_history_back_ib);
		backButton.setOnClickListener(this);
		cycleButton = (TextView) findViewById(R.id.maintenance_item_history_cycle_tv);
		cycleButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.maintenance_item_history_lv);
		listView.setOnRefreshListener(new MaintenanceItemHistoryRefreshListener(
				this));

		vehicle = MainApp.getCurrentVehicle();

		records = new ArrayList<USER_MAINTAIN_CYCLE>();
		for (int i = 0; i < itemNames.length; i++) {
			USER_MAINTAIN_CYCLE record = new USER_MAINTAIN_CYCLE();
			record.setUMC_NAME(itemNames[i]);
			records.add(record);
		}
		adapter = new MaintenanceItemHistoryAdapter(this, records,
				vehicle.getR_FIRST_START_TIME());
		listView.setAdapter(adapter);

		fillHistory(vehicle.getUV_ID(), null);
		loadHistory(vehicle.getUV_ID(), true);
	}
}
