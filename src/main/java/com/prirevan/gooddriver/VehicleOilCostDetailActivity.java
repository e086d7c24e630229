/*
 * Shows a saved fuel record as read-only text: date, gas type, price, cost, volume and mileage.
 * The record arrives as a serialized extra keyed by its class name. Modify forwards the same
 * record under the same key to VehicleOilCostEditActivity and then finishes, so this screen is
 * removed from the back stack.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_OIL_COST_HISTORY;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

public class VehicleOilCostDetailActivity extends BaseActivity implements View.OnClickListener {

	/* 返回按钮 */
	private ImageButton backButton = null;

	/* 加油花费修改按钮 */
	private TextView modifyView = null;

	/* 加油时间 */
	private TextView timeView = null;

	/* 油品 */
	private TextView gasView = null;

	/* 油价 */
	private TextView priceView = null;

	/* 花费 */
	private TextView costView = null;

	/* 油量 */
	private TextView oilView = null;

	/* 里程 */
	private TextView mileageView = null;

	/**
	 * Set once from the intent and used both for display and for forwarding to the edit screen.
	 */
	private USER_OIL_COST_HISTORY costHistory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_oil_cost_detail);

		backButton = (ImageButton) findViewById(R.id.vehicle_oil_cost_detail_back_ib);
		backButton.setOnClickListener(this);

		modifyView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_modify_tv);
		modifyView.setOnClickListener(this);
		timeView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_time_tv);
		gasView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_gas_tv);
		priceView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_price_tv);
		costView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_cost_tv);
		oilView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_oil_tv);
		mileageView = (TextView) findViewById(R.id.vehicle_oil_cost_detail_mileage_tv);
		// The key is the class name, the same key that VehicleOilCostEditActivity reads. A missing
		// extra leaves costHistory null, and the next line throws.
		costHistory = (USER_OIL_COST_HISTORY) getIntent().getSerializableExtra(USER_OIL_COST_HISTORY.class.getName());

		// Formats the date with "yyyy-MM-dd", the same pattern the add and edit screens use to
		// parse it.
		timeView.setText(DateUtils.formatDate(costHistory.getUOCH_TIME(), "yyyy-MM-dd"));
		gasView.setText(new VehicleGas(costHistory.getUOCH_GAS_TYPE()).getShowGas());
		priceView.setText(StringUtils.formatDecimal(costHistory.getUOCH_GAS_PRICE()) + "元/升");
		costView.setText(StringUtils.formatDecimal(costHistory.getUOCH_COST()) + "元");
		// Shows the stored volume as saved, without recomputing it from cost and price.
		oilView.setText(StringUtils.formatDecimal(costHistory.getUOCH_VOLUM()) + "升");
		mileageView.setText(StringUtils.formatDecimal(costHistory.getUOCH_MILE()) + "公里");
	}

	@Override
	public void onClick(View v) {
		if (v == backButton)
			finish();
		else if (v == modifyView) {
			// Passes the record in a Bundle under the class-name key expected by
			// VehicleOilCostEditActivity.
			Intent intent = new Intent(this, VehicleOilCostEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(USER_OIL_COST_HISTORY.class.getName(), costHistory);
			intent.putExtras(bundle);
			ActivityLauncher.startActivity(VehicleOilCostDetailActivity.this, intent);
			// Finishing after the launch means backing out of the edit screen skips this view,
			// which could be showing values from before the edit.
			finish();
		}
	}

}
