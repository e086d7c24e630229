/*
 * Lets the user pick a front or rear tire model from a list of results queried with the typed
 * text. onCreate reads the vehicle and the FRONT_TIRE flag from the intent, sets matching titles
 * and runs queryTires once while the field is still empty. The static helpers let other classes in
 * the package replace the list contents and lock input, with a progress view, while a submit runs.
 * Choosing a row either returns the model to the caller or uploads it for the vehicle.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prirevan.gooddriver.main.adapter.list.CommonTitleListAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleTireActivity extends BaseCommonTopActivity implements AdapterView.OnItemClickListener {
	EditText tireEditText = null;

	ListView tireListView = null;
	CommonTitleListAdapter tireAdapter = null;
	ArrayList<String> tireList = null;

	USER_VEHICLE vehicle = null;
	boolean frontTire = false;

	// Replaces the shown tire models with the given list
	static void updateTireList(VehicleTireActivity activity, ArrayList list) {
		activity.tireList.clear();
		activity.tireList.addAll(list);
		activity.tireAdapter.notifyDataSetChanged();
	}

	// Locks the input while a submit is running and shows its progress
	static void setInputEnabled(VehicleTireActivity activity, boolean enabled) {
		activity.tireListView.setEnabled(enabled);
		activity.tireEditText.setEnabled(enabled);
		if (enabled) {
			activity.hideLoading();
		} else {
			activity.showProgressView(R.string.common_submit);
		}
	}

	final void queryTires() {
		final String infoText = tireEditText.getText().toString();

		TireQueryTask queryTask = new TireQueryTask(this, infoText);

		queryTask.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_tire);

		// A missing USER_VEHICLE extra leaves vehicle null, which makes item clicks return the
		// choice instead of uploading it.
		vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
		frontTire = getIntent().getBooleanExtra("FRONT_TIRE", false);

		tireEditText = (EditText) findViewById(R.id.vehicle_tire_et);
		tireEditText.addTextChangedListener(new TireTextWatcher(this));

		tireListView = (ListView) findViewById(R.id.vehicle_tire_lv);
		tireList = new ArrayList<String>();
		tireAdapter = new CommonTitleListAdapter(this, tireList);
		tireListView.setAdapter(tireAdapter);
		tireListView.setOnItemClickListener(this);

		if (frontTire) {
			initTopView("前轮胎型号", null, true);
			tireEditText.setHint("请输入前轮胎型号");
		} else {
			initTopView("后轮胎型号", null, true);
			tireEditText.setHint("请输入后轮胎型号");
		}

		queryTires();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (vehicle == null) {
			// The chosen model travels as the action string of the result intent.
			setResult(RESULT_OK, new Intent(tireList.get(position)));
			finish();
		} else {
			final USER_VEHICLE fVehicle = vehicle;
			final String tire = tireList.get(position);

			HashMap<String, Object> tempMap = new HashMap<String, Object>();

			// Only one field is sent, under the front or rear tire key depending on frontTire.
			if (frontTire) {
				tempMap.put("DGT_FRONT_TIRES", tire);
			} else {
				tempMap.put("DGT_REAR_TIRES", tire);
			}

			VehicleDataUploadTask hTask = new VehicleDataUploadTask(fVehicle, tempMap, new TireUploadCallback(this, tire));

			hTask.start();
		}
	}
}
