/*
 * Edits one fuel-price entry, made up of price, fuel grade and date, for a vehicle, and uploads it
 * only when something changed. onCreate builds a USER_OIL_PRICE_HISTORY with the vehicle's ids and
 * grade, then seeds price and date either from the "KEY"/"VALUE" extras or from the vehicle's
 * stored prices, and keeps those starting values for comparison. The price dialog, the grade
 * screen (through onActivityResult) and the date picker each write into history or timeText. Save
 * compares against the starting values and either just finishes or sends VehicleOilPriceUploadTask
 * with an OilPriceUpdateCallback.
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
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.task.VehicleOilPriceUploadTask;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;

import java.util.Date;

public class VehicleOilPriceModifyActivity extends BaseActivity implements View.OnClickListener,
		CommonFloatInputDialog.OnSureClickListener
{
	/*---------------------------------- View ------------------------------------------------------*/
	private ImageButton backButton = null;
	/**
	 * Disabled together with the three rows while an upload is in progress, so the entry cannot
	 * change or be sent twice.
	 */
	TextView saveText = null;

	// 控件
	private TextView priceText = null;
	RelativeLayout priceLayout = null;
	private TextView gasText = null;
	RelativeLayout gasLayout = null;
	private TextView timeText = null;
	RelativeLayout timeLayout = null;

	/*---------------------------------- 初始化 ------------------------------------------------------*/
	private USER_OIL_PRICE_HISTORY history = null;

	/**
	 * Starting price, grade and date shown in onCreate; save compares against them to skip uploads
	 * when nothing changed.
	 */
	private float originalPrice = 0;
	private String gasType = null;
	private String originalDate = null;

	/*---------------------------------- 按键监听 ------------------------------------------------------*/
	private DatePickerView datePicker = null;
	private CommonFloatInputDialog priceDialog = null;
	/**
	 * Matches the VehicleGasActivity launch in onClick and the check in onActivityResult.
	 */
	private static final int REQUEST_CODE_GAS = 1;

	// 提交期间禁用控件并显示进度
	static void setViewsEnabled(VehicleOilPriceModifyActivity activity, boolean enabled)
	{
		activity.saveText.setEnabled(enabled);
		activity.priceLayout.setEnabled(enabled);
		activity.gasLayout.setEnabled(enabled);
		activity.timeLayout.setEnabled(enabled);
		// true hides the loading view and false shows the common_submit progress, so each call
		// that disables the views must be followed by one with true.
		if (enabled)
			activity.hideLoading();
		else
			activity.showProgressView(R.string.common_submit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The grade screen returns the chosen grade as the intent's action string.
		if (data != null && data.getAction() != null && requestCode == REQUEST_CODE_GAS)
		{
			String gas = data.getAction();
			// gasType keeps the starting grade, so choosing a new one here makes save upload.
			history.setUOPH_GAS_TYPE(gas);
			gasText.setText(new VehicleGas(gas).getShowGas());
		}
	}

	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == saveText)
		{
			// The date is read back from timeText, the view the DatePickerView was built around,
			// rather than from history.
			String uocDate = timeText.getText().toString();
			// Exact float comparison: typing the same price again still counts as unchanged and
			// just closes the screen.
			if (originalPrice == history.getUOPH_GAS_PRICE() && gasType.equals(history.getUOPH_GAS_TYPE())
					&& originalDate.equals(uocDate))
				finish();
			else
			{
				// Overwrites the placeholder time set in onCreate with the chosen date before
				// upload.
				history.setUOPH_TIME(DateUtils.parseDateWithPattern(uocDate, "yyyy-MM-dd"));
				new VehicleOilPriceUploadTask(history, new OilPriceUpdateCallback(this, history)).start();
			}
		} else if (v == priceLayout)
			priceDialog.showDialog(0, 5, "油价", "油价(输入0使用默认油价)", history.getUOPH_GAS_PRICE());
		else if (v == gasLayout)
		{
			Intent intent = new Intent(this, VehicleGasActivity.class);
			startActivityForResult(intent, REQUEST_CODE_GAS);
		} else if (v == timeLayout)
			datePicker.showDialog();
	}

	/*---------------------------------- 启动 ------------------------------------------------------*/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_oil_price_modify);

		backButton = (ImageButton) findViewById(R.id.vehicle_oil_price_back_ib);
		backButton.setOnClickListener(this);
		saveText = (TextView) findViewById(R.id.vehicle_oil_price_save_tv);
		saveText.setOnClickListener(this);

		// 油价
		priceText = (TextView) findViewById(R.id.vehicle_oil_price_modify_price_tv);
		priceLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_price_modify_price_rl);
		priceLayout.setOnClickListener(this);
		// 油品
		gasText = (TextView) findViewById(R.id.vehicle_oil_price_modify_gas_tv);
		gasLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_price_modify_gas_rl);
		gasLayout.setOnClickListener(this);
		// 日期
		timeText = (TextView) findViewById(R.id.vehicle_oil_price_modify_time_tv);
		timeLayout = (RelativeLayout) findViewById(R.id.vehicle_oil_price_modify_time_rl);
		timeLayout.setOnClickListener(this);

		// 日历控件
		datePicker = new DatePickerView(timeText);
		// 数据输入
		priceDialog = new CommonFloatInputDialog(this);
		priceDialog.setOnSureClickListener(this);

		USER_VEHICLE vehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");

		history = new USER_OIL_PRICE_HISTORY();
		// Reads the vehicle without a null check, so callers must always pass "USER_VEHICLE".
		history.setU_ID(vehicle.getU_ID());
		history.setUV_ID(vehicle.getUV_ID());
		// 默认使用车辆的油品
		gasType = vehicle.getUV_GAS();
		history.setUOPH_GAS_TYPE(gasType);

		String date = null;
		float price = 0;
		// A non-zero "KEY" timestamp means an existing entry is being edited, and "VALUE" supplies
		// its price.
		long value = getIntent().getLongExtra("KEY", 0);
		float oilPrice = getIntent().getFloatExtra("VALUE", 0);
		if (value != 0)
		{
			date = DateUtils.formatDate(new Date(value), "yyyy-MM-dd");
			price = oilPrice;
			originalPrice = price;
			// The original date is the formatted timestamp on this path.
			originalDate = date;
		} else
		{
			// Same fallback as the price screen: last user price and date, then UV_OIL_PRICE with
			// its own date, then the grade default with no date.
			price = vehicle.getUV_OIL_PRICE_LAST();
			date = DateUtils.formatDate(vehicle.getUV_OIL_PRICE_DATE_LAST(), "yyyy-MM-dd");
			if (price == 0)
			{
				price = vehicle.getUV_OIL_PRICE();
				date = DateUtils.formatDate(vehicle.getUV_OIL_PRICE_DATE(), "yyyy-MM-dd");
				if (price == 0)
				{
					price = new VehicleGas(gasType).getPrice();
					date = "";
				}
			}

			// Taken after the fallback, so the starting values are exactly what the screen shows.
			originalPrice = price;
			originalDate = date;
		}
		history.setUOPH_GAS_PRICE(price);
		datePicker.setDate(DateUtils.parseDateWithPattern(date, "yyyy-MM-dd"));

		// Placeholder time that save replaces; it is uploaded only if changed fields send save
		// down the upload branch.
		history.setUOPH_TIME(new Date());

		priceText.setText(StringUtils.formatDecimal(history.getUOPH_GAS_PRICE()) + "元/升");

		gasText.setText(new VehicleGas(history.getUOPH_GAS_TYPE()).getShowGas());
	}

	// 油价输入确认
	public void onSureClick(int requestCode, float value)
	{
		// requestCode is not checked because priceDialog is the only dialog registered with this
		// listener.
		history.setUOPH_GAS_PRICE(value);
		priceText.setText(StringUtils.formatDecimal(history.getUOPH_GAS_PRICE()) + "元/升");
	}
}
