/*
 * Builds a new fuel-purchase record for the vehicle passed in the intent, then saves it through
 * VehicleOilCostRecordAddTask. onCreate copies the owner id, vehicle id, gas type, a fallback
 * price and the current mileage into costHistory, the one record that every handler changes.
 * Price, cost and mileage are typed into one shared float input dialog, and its confirm callback
 * writes the value into costHistory and recomputes the volume. The gas type comes back from
 * VehicleGasActivity through onActivityResult. Save checks that price and cost are nonzero, reads
 * the date from timeView, and runs the task, which locks the inputs while it runs and closes the
 * screen when it succeeds.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.main.view.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.main.view.dialog.DatePickerView;
import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.task.VehicleOilCostRecordAddTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleOilCostAddActivity extends BaseActivity implements View.OnClickListener,
		CommonFloatInputDialog.OnSureClickListener {

	/**
	 * Request code for VehicleGasActivity, compared in onActivityResult so that other results are
	 * ignored.
	 */
	private final int gasRequestCode = 1;
	/**
	 * Input-type codes are passed to inputDialog and come back unchanged in onSureClick, which
	 * uses them to pick the field to update, so they must stay distinct.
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

	private DatePickerView datePicker = null;// 时间选择器
	private CommonFloatInputDialog inputDialog = null;// 信息输入对话框

	/**
	 * The record being built. It is created in onCreate and changed in place by every handler
	 * until save sends it to the task.
	 */
	private USER_OIL_COST_HISTORY costHistory = null;
	USER_VEHICLE userVehicle;
	/**
	 * Unit price chosen in onCreate through the fallback chain below.
	 */
	float gasPrice = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_oil_cost_add);

		backButton = (ImageButton) findViewById(R.id.vehicle_oil_cost_add_back_ib);
		backButton.setOnClickListener(this);

		saveView = (TextView) findViewById(R.id.vehicle_oil_cost_add_save_tv);
		saveView.setOnClickListener(this);

		timeView = (TextView) findViewById(R.id.vehicle_oil_cost_add_time_tv);
		timeLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_add_time_rl);
		timeLayout.setOnClickListener(this);

		gasView = (TextView) findViewById(R.id.vehicle_oil_cost_add_gas_tv);
		gasLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_add_gas_rl);
		gasLayout.setOnClickListener(this);

		priceView = (TextView) findViewById(R.id.vehicle_oil_cost_add_price_tv);
		priceLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_add_price_rl);
		priceLayout.setOnClickListener(this);

		costView = (TextView) findViewById(R.id.vehicle_oil_cost_add_cost_tv);
		costLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_add_cost_rl);
		costLayout.setOnClickListener(this);

		oilView = (TextView) findViewById(R.id.vehicle_oil_cost_add_oil_tv);

		mileageView = (TextView) findViewById(R.id.vehicle_oil_cost_add_mileage_tv);
		mileageLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_cost_add_mileage_rl);
		mileageLayout.setOnClickListener(this);

		// The picker is bound to timeView, and save parses timeView's text with "yyyy-MM-dd", so
		// whatever that view shows must match that pattern.
		datePicker = new DatePickerView(timeView);
		inputDialog = new CommonFloatInputDialog(this);
		inputDialog.setOnSureClickListener(this);

		// The caller must put a USER_VEHICLE under this key, because a missing extra leaves
		// userVehicle null and the next line throws.
		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
		costHistory = new USER_OIL_COST_HISTORY();
		costHistory.setU_ID(userVehicle.getU_ID());
		costHistory.setUV_ID(userVehicle.getUV_ID());
		costHistory.setUOCH_GAS_TYPE(userVehicle.getUV_GAS());

		// The price falls back in order: the vehicle's last price, then its own price, then
		// VehicleGas's default for its gas type. Example: a last price of 0 and a vehicle price of
		// 7.2 give 7.2.
		gasPrice = userVehicle.getUV_OIL_PRICE_LAST();
		if (gasPrice == 0) {
			gasPrice = userVehicle.getUV_OIL_PRICE();
			if (gasPrice == 0) {
				gasPrice = new VehicleGas(userVehicle.getUV_GAS()).getPrice();
			}
		}
		costHistory.setUOCH_GAS_PRICE(gasPrice);
		// The starting mileage is the total mileage plus the correction, rounded to a whole
		// number. Example: 12345.6 + 10 = 12355.6, which becomes 12356.
		costHistory.setUOCH_MILE(Math.round(userVehicle.getUV_T_MILEAGE() + userVehicle.getUV_CORRECTION_KILO()));

		gasView.setText(new VehicleGas(costHistory.getUOCH_GAS_TYPE()).getShowGas());
		priceView.setText(StringUtils.formatDecimal(costHistory.getUOCH_GAS_PRICE()) + "元/升");
		mileageView.setText(StringUtils.formatDecimal(costHistory.getUOCH_MILE()) + "公里");
		// Fills the volume row from the prefilled price and whatever cost the new record holds.
		updateOilVolume();
	}

	/**
	 * 计算加油量(在加油单价和加油总价改变的时候调用)
	 */
	private void updateOilVolume() {
		float GAS_PRICE = costHistory.getUOCH_GAS_PRICE();
		float COST = costHistory.getUOCH_COST();

		// The zero-price branch avoids dividing by zero. Example: a cost of 300 at 7.5 gives 40.
		// The volume is parsed back from formatDecimal's text, so the stored value matches the
		// displayed rounding.
		if (GAS_PRICE != 0) {
			costHistory.setUOCH_VOLUM(Float.parseFloat(StringUtils.formatDecimal(COST / GAS_PRICE)));
		} else {
			costHistory.setUOCH_VOLUM(0);
		}
		oilView.setText(StringUtils.formatDecimal(costHistory.getUOCH_VOLUM()) + "升");
	}

	/**
	 * 提交期间禁用输入项并显示进度
	 */
	private void setViewsEnabled(boolean enabled) {
		// Only save, price, gas and time are locked; the cost and mileage rows stay clickable
		// while the task runs.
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
		// The chosen gas type arrives as the result intent's action string, so a result without an
		// intent or an action changes nothing.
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
			// Price is checked before cost, so only the first missing field is reported, and save
			// stops before the task starts.
			if (costHistory.getUOCH_GAS_PRICE() == 0) {
				ToastUtils.show("请填写油价");
				return;
			} else if (costHistory.getUOCH_COST() == 0) {
				ToastUtils.show("请填写花费");
				return;
			}
			// The date is taken from timeView's text at save time, not kept in costHistory while
			// editing.
			costHistory.setUOCH_TIME(DateUtils.parseDateWithPattern(timeView.getText().toString(), "yyyy-MM-dd"));// 时间
			// onStart locks the inputs and onUpdate unlocks them. The screen closes only on
			// success, so a failure leaves the entered values in place for another try.
			new VehicleOilCostRecordAddTask(costHistory, new VehicleOilCostRecordAddTask.OnUpdateListener() {

				@Override
				public void onStart() {
					setViewsEnabled(false);
				}

				@Override
				public void onUpdate(boolean isSuccess) {
					setViewsEnabled(true);
					if (isSuccess) {
						VehicleOilCostAddActivity.this.finish();
					}
				}
			}).execute2();
		} else if (v == timeLayout)
			datePicker.showDialog();
		else if (v == gasLayout) {
			// The result comes back in onActivityResult under gasRequestCode.
			Intent intent = new Intent(this, VehicleGasActivity.class);
			startActivityForResult(intent, gasRequestCode);
		} else if (v == priceLayout)
			inputDialog.showDialog(priceInputType, 5, "油价", "油价", costHistory.getUOCH_GAS_PRICE());
		else if (v == costLayout)
			inputDialog.showDialog(costInputType, 8, "花费", "花费", Float.MAX_VALUE);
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
