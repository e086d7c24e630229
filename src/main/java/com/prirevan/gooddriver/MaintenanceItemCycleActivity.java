/*
 * Edits mileage cycles for the current vehicle's maintenance items, one EditText per item, where
 * cycleInputs[i] and itemNames[i] describe the same item and slot 0 is engine oil. On creation it
 * calls fillCycles with a null list, which starts a MaintenanceCycleLoadTask, and also starts a
 * MaintenanceCycleListLoadTask whose listener receives this activity. Saving validates the
 * engine-oil value and uploads it to the vehicle record only when it changed. It then uploads
 * every item's cycle as one list.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.MaintenanceCycleListLoadTask;
import com.prirevan.gooddriver.task.MaintenanceItemCycleUploadTask;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 保养项目周期编辑
 * 
 */
public class MaintenanceItemCycleActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton backButton = null;
	TextView saveButton = null;
	private EditText[] cycleInputs = null;
	private String[] itemNames = null;
	USER_VEHICLE vehicle = null;

	/**
	 * Fallback for slot 0: shows the vehicle's own UV_MAINTAIN_CYCLE, with 0 shown as an empty
	 * field.
	 */
	final void showVehicleCycle() {
		int cycleValue = vehicle.getUV_MAINTAIN_CYCLE();
		if (cycleValue != 0)
			cycleInputs[0].setText(String.valueOf(cycleValue));
		else
			cycleInputs[0].setText("");
	}

	void fillCycles(int uvId,
			ArrayList<USER_MAINTAIN_CYCLE> userMaintainCycleList) {
		if (userMaintainCycleList != null) {
			// Each loaded cycle is matched to a slot by exact name. Cycles whose name is not in
			// itemNames are ignored, and the inner break stops at the first matching slot.
			for (USER_MAINTAIN_CYCLE cycle : userMaintainCycleList) {
				for (int i = 0; i < itemNames.length; i++) {
					if (cycle.getUMC_NAME().equals(itemNames[i])) {
						int cycleValue = cycle.getUMC_MILEAGE_CYCLE();
						if (cycleValue != 0)
							cycleInputs[i].setText(String.valueOf(cycleValue));
						else
							cycleInputs[i].setText("");
						break;
					}
				}
			}
			// If no loaded cycle filled the engine-oil slot, the vehicle's own cycle is shown
			// instead.
			if (cycleInputs[0].getText().length() == 0)
				showVehicleCycle();
		} else
			new MaintenanceCycleLoadTask(this, uvId).execute();
	}

	void loadCycles(int uvId, boolean fromInit) {
		new MaintenanceCycleListLoadTask(uvId,
				new MaintenanceCycleLoadListener(this, fromInit, uvId)).start();
	}

	/**
	 * Builds one USER_MAINTAIN_CYCLE per input, in slot order, tagged with the vehicle's user and
	 * vehicle ids. An empty field becomes 0, and any other text goes through Integer.parseInt,
	 * which throws on non-numeric text.
	 */
	private ArrayList<USER_MAINTAIN_CYCLE> collectCycles() {
		int uId = vehicle.getU_ID();
		int uvId = vehicle.getUV_ID();

		ArrayList<USER_MAINTAIN_CYCLE> cycles = new ArrayList<USER_MAINTAIN_CYCLE>();

		for (int i = 0; i < cycleInputs.length; i++) {
			USER_MAINTAIN_CYCLE cycle = new USER_MAINTAIN_CYCLE();
			String cycleStr = cycleInputs[i].getText().toString();
			if (cycleStr.equals(""))
				cycle.setUMC_MILEAGE_CYCLE(0);
			else
				cycle.setUMC_MILEAGE_CYCLE(Integer.parseInt(cycleStr));
			cycle.setUMC_NAME(itemNames[i]);
			cycle.setU_ID(uId);
			cycle.setUV_ID(uvId);
			cycles.add(cycle);
		}

		return cycles;
	}

	@Override
	public void onClick(View v) {
		if (v == this.backButton) {
			this.finish();
		} else if (v == saveButton) {
			String cycleStr = cycleInputs[0].getText().toString();
			if (cycleStr.equals(""))
				ToastUtils.show("发动机机油保养周期不能为空");
			else {
				int maintain_cycle = Integer.parseInt(cycleStr);
				// The engine-oil cycle must be at least 1000 km: 800 is rejected with a toast,
				// while 1000 passes.
				if (maintain_cycle < 1000)
					ToastUtils.show("发动机机油保养周期至少为1000公里");
				else {
					// For example, entering 5000 when the vehicle holds 4000 starts a vehicle
					// upload of UV_MAINTAIN_CYCLE, while entering 4000 again skips it. That upload
					// and the cycle-list upload below run as separate tasks with no ordering
					// between them.
					if (maintain_cycle != vehicle.getUV_MAINTAIN_CYCLE()) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("UV_MAINTAIN_CYCLE", maintain_cycle);
						new VehicleDataUploadTask(vehicle, map,
								new WebRequestListenerAdapter()).start();
					}

					// 获取所有周期
					ArrayList<USER_MAINTAIN_CYCLE> cycles = collectCycles();
					// 上传周期
					int uvId = this.vehicle.getUV_ID();
					MaintenanceItemCycleUploadTask task = new MaintenanceItemCycleUploadTask(
							uvId, cycles, new MaintenanceCycleSaveListener(this));
					task.start();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_cycle);

		backButton = (ImageButton) findViewById(R.id.maintenance_cycle_back_ib);
		backButton.setOnClickListener(this);
		saveButton = (TextView) findViewById(R.id.maintenance_cycle_save_tv);
		saveButton.setOnClickListener(this);

		// Eleven slots, whose order here must match itemNames so that each index names the same
		// item.
		cycleInputs = new EditText[11];
		cycleInputs[0] = (EditText) findViewById(R.id.maintenance_cycle);
		cycleInputs[1] = (EditText) findViewById(R.id.ofd_cycle);
		cycleInputs[2] = (EditText) findViewById(R.id.afd_cycle);
		cycleInputs[3] = (EditText) findViewById(R.id.ffd_cycle);
		cycleInputs[4] = (EditText) findViewById(R.id.acfd_cycle);
		cycleInputs[5] = (EditText) findViewById(R.id.sp_cycle);
		cycleInputs[6] = (EditText) findViewById(R.id.sf_cycle);
		cycleInputs[7] = (EditText) findViewById(R.id.to_cycle);
		cycleInputs[8] = (EditText) findViewById(R.id.ecf_cycle);
		cycleInputs[9] = (EditText) findViewById(R.id.vbf_cycle);
		cycleInputs[10] = (EditText) findViewById(R.id.etk_cycle);

		itemNames = new String[11];
		itemNames[0] = "发动机机油";
		itemNames[1] = "机油滤芯器";
		itemNames[2] = "空气滤芯器";
		itemNames[3] = "燃油滤芯器";
		itemNames[4] = "空调滤芯器";
		itemNames[5] = "火花塞";
		itemNames[6] = "转向助力液";
		itemNames[7] = "变速箱油";
		itemNames[8] = "发动机冷却液";
		itemNames[9] = "整车制动液";
		itemNames[10] = "发动机正时套件";

		vehicle = MainApp.getCurrentVehicle();
		fillCycles(vehicle.getUV_ID(), null);
		loadCycles(vehicle.getUV_ID(), true);
	}
}
