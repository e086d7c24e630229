/*
 * Edits or deletes an existing fuel record received as an extra keyed by USER_OIL_COST_HISTORY's
 * class name. onCreate fills the rows and the date picker from that record, and the price, cost
 * and mileage rows share one float input dialog whose callback writes into costHistory and
 * recomputes the volume. Save checks that price and cost are nonzero, reads the date from
 * timeView, and runs VehicleOilCostRecordUpdateTask, locking inputs until it reports back. Delete
 * asks for confirmation, then runs VehicleOilCostRecordDeleteTask on the same record. Either task
 * closes the screen only on success.
 */
package com.prirevan.gooddriver;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.main.view.dialog.DatePickerView;
import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.task.VehicleOilCostRecordDeleteTask;
import com.prirevan.gooddriver.task.VehicleOilCostRecordUpdateTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleOilCostEditActivity extends BaseActivity implements View.OnClickListener,
		CommonFloatInputDialog.OnSureClickListener {

	/**
	 * Request code for VehicleGasActivity, matched in onActivityResult.
	 */
	private final int gasRequestCode = 1;
	/**
	 * Input-type codes passed to inputDialog and returned in onSureClick to choose which field to
	 * update, so they must stay distinct.
	 */
	private final int priceInputType = 2;// 油价
	private final int costInputType = 3;// 花费
	private final int mileageInputType = 5;// 里程

	private ImageButton backButton = null;
	TextView saveView = null;

	/* 加油时间 */
	private TextView timeView = null;
	RelativeLayout timeLayout = null;

	/* 油品 */
	private TextView gasView = null;
	RelativeLayout gasLayout = null;

	/* 油价 */
	private TextView priceView = null;
	RelativeLayout priceLayout = null;

	/* 花费 */
	private TextView costView = null;
	private RelativeLayout costLayout = null;

	/* 油量 */
	private TextView oilView = null;

	/* 里程 */
	private TextView mileageView = null;
	private RelativeLayout mileageLayout = null;

	/**
	 * Opens the delete confirmation, not the delete itself.
	 */
	private Button deleteButton = null;

	private DatePickerView datePicker = null;// 时间选择器
	private CommonFloatInputDialog inputDialog = null;// 信息输入对话框

	/**
	 * The record being edited. Handlers change this one object in place, and it is sent to the
	 * update or delete task.
	 */
	USER_OIL_COST_HISTORY costHistory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_oil_cost_edit);

		backButton = (ImageButton) findViewById(R.id.vehicle_oil_cost_edit_back_ib);
		backButton.setOnClickListener(this);

		saveView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_save_tv);
		saveView.setOnClickListener(this);

		timeView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_time_tv);
		timeLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_edit_time_rl);
		timeLayout.setOnClickListener(this);

		gasView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_gas_tv);
		gasLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_edit_gas_rl);
		gasLayout.setOnClickListener(this);

		priceView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_price_tv);
		priceLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_edit_price_rl);
		priceLayout.setOnClickListener(this);

		costView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_cost_tv);
		costLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_edit_cost_rl);
		costLayout.setOnClickListener(this);

		oilView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_oil_tv);

		mileageView = (TextView) findViewById(R.id.vehicle_oil_cost_edit_mileage_tv);
		mileageLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_edit_mileage_rl);
		mileageLayout.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.vehicle_oil_cost_edit_delete_bt);
		deleteButton.setOnClickListener(this);

		inputDialog = new CommonFloatInputDialog(this);
		inputDialog.setOnSureClickListener(this);
		// The picker is bound to timeView, which save parses with "yyyy-MM-dd".
		datePicker = new DatePickerView(timeView);

		// This must be the same key VehicleOilCostDetailActivity writes. A missing extra leaves
		// costHistory null, and the next line throws.
		costHistory = (USER_OIL_COST_HISTORY) getIntent().getSerializableExtra(USER_OIL_COST_HISTORY.class.getName());
		gasView.setText(new VehicleGas(costHistory.getUOCH_GAS_TYPE()).getShowGas());
		priceView.setText(StringUtils.formatDecimal(costHistory.getUOCH_GAS_PRICE()) + "元/升");
		costView.setText(StringUtils.formatDecimal(costHistory.getUOCH_COST()) + "元");
		mileageView.setText(StringUtils.formatDecimal(costHistory.getUOCH_MILE()) + "公里");
		// The stored time is shown through the picker rather than written into timeView directly,
		// and save later reads it back from timeView.
		datePicker.setDate(costHistory.getUOCH_TIME());
		// Replaces the stored volume with cost divided by price instead of showing the saved
		// figure.
		updateOilVolume();
	}

	/**
	 * 计算加油量(在加油单价和加油总价改变的时候调用)
	 */
	private void updateOilVolume() {
		float GAS_PRICE = costHistory.getUOCH_GAS_PRICE();
		float COST = costHistory.getUOCH_COST();

		// The zero-price branch avoids dividing by zero. Example: a cost of 250 at 6.25 stores 40,
		// after a round trip through formatDecimal's text.
		if (GAS_PRICE != 0)
			costHistory.setUOCH_VOLUM(Float.parseFloat(StringUtils.formatDecimal(COST / GAS_PRICE)));
		else
			costHistory.setUOCH_VOLUM(0);
		// This concatenates the raw float, so 40 appears as "40.0升", unlike the other rows, which
		// go through formatDecimal.
		oilView.setText(costHistory.getUOCH_VOLUM() + "升");
	}

	/**
	 * 删除加油记录
	 */
	private void deleteRecord(USER_OIL_COST_HISTORY history) {
		// No onStart is given and no inputs are locked here. Only success closes the screen, and a
		// failure leaves the record shown as it was.
		new VehicleOilCostRecordDeleteTask(history, new VehicleOilCostRecordDeleteTask.OnUpdateListener() {
			@Override
			public void onUpdate(boolean isSuccess) {
				if (isSuccess)
					finish();
			}
		}).execute2();
	}

	/**
	 * 提交期间禁用输入项并显示进度
	 */
	private void setViewsEnabled(boolean enabled) {
		// Locks save, price, gas and time only; cost, mileage and delete stay clickable during the
		// update.
		saveView.setEnabled(enabled);
		priceLayout.setEnabled(enabled);
		gasLayout.setEnabled(enabled);
		timeLayout.setEnabled(enabled);
		if (enabled) {
			hideLoading();
		} else {
			showProgressView(R.string.common_submit);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The new gas type is carried in the result intent's action, so a result without an intent
		// or an action is ignored.
		if (intent != null && intent.getAction() != null)
			if (requestCode == gasRequestCode) {// 设置油品
				String action = intent.getAction();
				costHistory.setUOCH_GAS_TYPE(action);
				gasView.setText(new VehicleGas(action).getShowGas());
			}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
		else if (v == saveView) {
			// Price is checked before cost, so only the first missing field is reported, and no
			// task runs.
			if (costHistory.getUOCH_GAS_PRICE() == 0) {
				ToastUtils.show("请填写油价");
				return;
			} else if (costHistory.getUOCH_COST() == 0) {
				ToastUtils.show("请填写花费");
				return;
			}

			// The date is taken from timeView's text at save time.
			costHistory.setUOCH_TIME(DateUtils.parseDateWithPattern(timeView.getText().toString(), "yyyy-MM-dd"));// 时间
			// onStart locks the inputs and onUpdate unlocks them, then closes the screen only on
			// success.
			new VehicleOilCostRecordUpdateTask(costHistory, new VehicleOilCostRecordUpdateTask.OnUpdateListener() {

				@Override
				public void onStart() {
					setViewsEnabled(false);
				}

				@Override
				public void onUpdate(boolean isSuccess) {
					setViewsEnabled(true);
					if (isSuccess)
						finish();
				}
			}).execute2();
		} else if (v == deleteButton)
			ToastUtils.showDialog(this, "删除", "确定删除该加油记录？", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the current costHistory, including any edits not yet saved, whenever
					// the dialog calls this listener.
					deleteRecord(costHistory);
				}
			});
		else if (v == timeLayout)
			datePicker.showDialog();
		else if (v == gasLayout)
			startActivityForResult(new Intent(this, VehicleGasActivity.class), gasRequestCode);
		else if (v == priceLayout)
			inputDialog.showDialog(priceInputType, 5, "油价", "油价", costHistory.getUOCH_GAS_PRICE());
		else if (v == costLayout)
			inputDialog.showDialog(costInputType, 8, "花费", "花费", costHistory.getUOCH_COST());
		else if (v == mileageLayout)
			inputDialog.showDialog(mileageInputType, 8, "里程", "里程", costHistory.getUOCH_MILE());
	}

	@Override
	public void onSureClick(int inputType, float resultFloat) {
		// Each confirmed value is stored in costHistory first, then displayed from it, and the
		// volume is recomputed after each one.
		if (inputType == priceInputType) {
			costHistory.setUOCH_GAS_PRICE(resultFloat);
			priceView.setText(StringUtils.formatDecimal(costHistory.getUOCH_GAS_PRICE()) + "元/升");
			updateOilVolume();
		} else if (inputType == costInputType) {
			costHistory.setUOCH_COST(resultFloat);
			costView.setText(StringUtils.formatDecimal(costHistory.getUOCH_COST()) + "元");
			updateOilVolume();
		} else if (inputType == mileageInputType) {
			costHistory.setUOCH_MILE(resultFloat);
			mileageView.setText(StringUtils.formatDecimal(costHistory.getUOCH_MILE()) + "公里");
			updateOilVolume();
		}
	}
}
