/*
 * Shows one vehicle's current fuel price, its province price and fuel-cost statistics, and opens
 * the price-edit, add-record and record-list screens. onCreate takes the vehicle from the intent,
 * or from MainApp.getCurrentVehicle() when none is given, and draws the cached prices at once
 * through refreshPriceViews before any load. OilPriceLoadTask then reloads the price with the
 * progress indicator shown, and onResume reloads again without it, so both loads run on first
 * start. A price edited on the modify screen comes back through onActivityResult and is written
 * into the shared vehicle object before the views are redrawn.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.task.VehicleOilCostRecordsLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.Date;

public class VehicleOilPriceActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	/*---------------------------------- View ------------------------------------------------------*/
	private TextView modifyButton = null;

	// 当前油价
	private TextView priceText = null;
	// 当前油价时间
	private LinearLayout dateLayout = null;
	/**
	 * Hidden through dateLayout whenever the shown price has no user-set date.
	 */
	private TextView dateText = null;

	/*---------------------------------- 省油价格 ------------------------------------------------------*/
	private LinearLayout provinceLayout = null;
	/**
	 * Filled only when the vehicle has a province, a province price date and a non-zero province
	 * price; otherwise provinceLayout is hidden.
	 */
	private TextView provincePriceText = null;
	private TextView provinceText = null;
	private TextView provinceDateText = null;

	/*---------------------------------- 油费统计 ------------------------------------------------------*/
	// 本月
	TextView monthCountText = null;
	/**
	 * The month and all-time groups each show a count, cost, volume and average price; this file
	 * only looks them up, and other code writes them.
	 */
	TextView monthCostText = null;
	TextView monthOilText = null;
	TextView monthPriceText = null;

	// 累计
	TextView allCountText = null;
	TextView allCostText = null;
	TextView allOilText = null;
	TextView allPriceText = null;

	// 加油记录按钮
	private Button recordButton = null;

	/*---------------------------------- 初始化 ------------------------------------------------------*/
	USER_VEHICLE vehicle = null;

	/*---------------------------------- 数据操作 ------------------------------------------------------*/
	final void loadOilPrice(boolean showD)
	{
		// showD is passed straight to OilPriceLoadTask; onCreate passes true and onResume and
		// reloadOilPrice pass false.
		new OilPriceLoadTask(this, showD).execute();
	}

	void refreshPriceViews()
	{
		// The user's last price comes first. If it is zero, the vehicle's UV_OIL_PRICE is used
		// with no date. If that is also zero, the default for the fuel grade is used.
		float price = vehicle.getUV_OIL_PRICE_LAST();
		Date date = vehicle.getUV_OIL_PRICE_DATE_LAST();

		if (price == 0)
		{
			price = vehicle.getUV_OIL_PRICE();
			date = null;
			// For example, last price 0 and UV_OIL_PRICE 7.5 show "7.5" with the date row hidden;
			// with both 0 the VehicleGas default for UV_GAS is shown.
			if (price == 0)
				price = new VehicleGas(vehicle.getUV_GAS()).getPrice();
		}

		// Float concatenation uses Float.toString, so 7.5f shows as "7.5" without the two-decimal
		// formatting used elsewhere.
		priceText.setText(price + "");

		if (date == null)
		{
			dateLayout.setVisibility(View.GONE);
		} else
		{
			dateLayout.setVisibility(View.VISIBLE);
			dateText.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
		}

		String province = vehicle.getUV_PROVINCE();
		Date oilDate = vehicle.getUV_OIL_PRICE_DATE();
		float oilPrice = vehicle.getUV_OIL_PRICE();

		// Any one of the three missing values hides the whole province block, so a partial entry
		// is never shown.
		if (oilDate == null || oilPrice == 0 || StringUtils.isEmpty(province))
		{
			provinceLayout.setVisibility(View.GONE);
		} else
		{
			provinceLayout.setVisibility(View.VISIBLE);

			provinceText.setText(province);
			provinceDateText.setText(DateUtils.formatDate(oilDate, "yyyy-MM-dd"));
			provincePriceText.setText(oilPrice + "");
		}
	}

	// 加载加油记录统计
	static void loadOilCostStatistics(VehicleOilPriceActivity activity)
	{
		// Static helper that takes the activity as a parameter; it loads the records for the
		// current vehicle and hands them to OilCostStatisticsCallback.
		new VehicleOilCostRecordsLoadTask(activity.vehicle, new OilCostStatisticsCallback(activity)).start();
	}

	// 不显示进度重新加载油价
	static void reloadOilPrice(VehicleOilPriceActivity activity)
	{
		activity.loadOilPrice(false);
	}

	/*---------------------------------- 按键监听 ------------------------------------------------------*/
	@Override
	protected final void onRightButtonClick()
	{
		// The top bar's right button was labelled "新增加油记录" in initTopView and opens the same add
		// screen as the record list does.
		if (UserUtils.isProUser())
			ToastUtils.show();
		else
		{
			Intent intent = new Intent(this, VehicleOilCostAddActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("USER_VEHICLE", vehicle);
			intent.putExtras(bundle);

			ActivityLauncher.startActivity(this, intent);
		}
	}

	/**
	 * Used both to start the modify screen in onClick and to pick out its result in
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE_MODIFY = 1;

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The modify screen's result carries a JSON USER_OIL_PRICE_HISTORY in the intent's action
		// string; resultCode is not consulted.
		if (data != null && data.getAction() != null && requestCode == REQUEST_CODE_MODIFY)
		{
			USER_OIL_PRICE_HISTORY h = JsonParser.fromJson(data.getAction(), USER_OIL_PRICE_HISTORY.class);
			if (h != null)
			{
				// Only the in-memory vehicle is updated here, so the new price and date show at
				// once without waiting for a reload.
				vehicle.setUV_OIL_PRICE_LAST(h.getUOPH_GAS_PRICE());
				vehicle.setUV_OIL_PRICE_DATE_LAST(h.getUOPH_TIME());
				refreshPriceViews();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == modifyButton)
		{
			if (UserUtils.isProUser())
				ToastUtils.show();
			else
			{
				Intent intent = new Intent(this, VehicleOilPriceModifyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				// Started for a result, not through ActivityLauncher, so the edited price comes
				// back to onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_MODIFY);
			}
		} else if (v == recordButton)
		{
			// The list screen gets the same vehicle object under "USER_VEHICLE", the key it reads
			// in its onCreate.
			Intent intent = new Intent(this, VehicleOilCostRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("USER_VEHICLE", vehicle);
			intent.putExtras(bundle);

			ActivityLauncher.startActivity(this, intent);
		}
	}

	/*---------------------------------- 启动 ------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_oil_price);

		// The true argument and the second label set up the right-hand button handled by
		// onRightButtonClick.
		initTopView("加油管理", "新增加油记录", true);

		modifyButton = (TextView) findViewById(R.id.vehicle_oil_price_modify_tv);
		modifyButton.setOnClickListener(this);

		priceText = (TextView) findViewById(R.id.vehicle_oil_price_tv);
		dateLayout = (LinearLayout) findViewById(R.id.vehicle_oil_price_date_ll);
		dateText = (TextView) findViewById(R.id.vehicle_oil_price_date_tv);

		provinceLayout = (LinearLayout) findViewById(R.id.vehicle_oil_price_province_ll);
		provincePriceText = (TextView) findViewById(R.id.vehicle_oil_price_province_price_tv);
		provinceText = (TextView) findViewById(R.id.vehicle_oil_price_province_tv);
		provinceDateText = (TextView) findViewById(R.id.vehicle_oil_price_province_date_tv);

		monthCountText = (TextView) findViewById(R.id.vehicle_oil_price_month_count_tv);
		monthCostText = (TextView) findViewById(R.id.vehicle_oil_price_month_cost_tv);
		monthOilText = (TextView) findViewById(R.id.vehicle_oil_price_month_oil_tv);
		monthPriceText = (TextView) findViewById(R.id.vehicle_oil_price_month_price_tv);

		allCountText = (TextView) findViewById(R.id.vehicle_oil_price_all_count_tv);
		allCostText = (TextView) findViewById(R.id.vehicle_oil_price_all_cost_tv);
		allOilText = (TextView) findViewById(R.id.vehicle_oil_price_all_oil_tv);
		allPriceText = (TextView) findViewById(R.id.vehicle_oil_price_all_price_tv);

		// 加油记录按钮
		recordButton = (Button) findViewById(R.id.vehicle_oil_price_record_bt);
		recordButton.setOnClickListener(this);

		vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
		// Without this fallback, refreshPriceViews would fail on a null vehicle when the screen is
		// opened without an extra.
		if (vehicle == null)
			vehicle = MainApp.getCurrentVehicle();

		// Draws what the vehicle object already holds, so the screen is filled before any network
		// result arrives.
		refreshPriceViews();

		loadOilPrice(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume follows onCreate on first start, so a second, silent load follows the one shown
		// with progress.
		loadOilPrice(false);
	}
}
