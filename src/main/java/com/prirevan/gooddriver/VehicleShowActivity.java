/*
 * Shows one user vehicle: the fixed dictionary data at the top and the editable settings below.
 * onCreate reads the vehicle from the intent and then calls VehicleUtils.loadVehicle with a
 * VehicleShowLoadCallback. showDictVehicle and showDictVehicleNew take the activity as a
 * parameter, fill the header views and finish with refreshVehicleInfo. Tapping a settings row
 * opens an editor with the vehicle serialized under "USER_VEHICLE". Results come back as the
 * Intent action string and are written into both `vehicle` and the row text. Pro users get a toast
 * instead of any editor.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.JsonParser;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleShowActivity extends BaseCommonTopActivity implements View.OnClickListener
{
	// 请求代码
	private final int requestGas = 1;
	/**
	 * Each code ties a result in onActivityResult to the row that opened its editor. The speed,
	 * power and gear screens are started without a code.
	 */
	private final int requestOilVolume = 2;
	private final int requestOilPrice = 4;
	private final int requestFrontTire = 5;
	private final int requestRearTire = 6;
	private final int requestBuyTime = 7;

	// 基本信息
	LinearLayout mainLayout = null;
	/**
	 * Header views filled only by showDictVehicle or showDictVehicleNew.
	 */
	ImageView logoImage = null;
	TextView brandText = null;
	TextView seriesText = null;
	TextView modelText = null;
	TextView displacementText = null;
	TextView yearText = null;
	TextView weightText = null;
	TextView transmissionText = null;

	// 档位设置
	RelativeLayout gearLayout = null;
	TextView gearText = null;

	private RelativeLayout frontTireLayout = null;
	private TextView frontTireText = null;

	private RelativeLayout rearTireLayout = null;
	private TextView rearTireText = null;

	private RelativeLayout gasLayout = null;
	private TextView gasText = null;

	private RelativeLayout oilVolumeLayout = null;
	private TextView oilVolumeText = null;

	private RelativeLayout buyTimeLayout = null;
	private TextView buyTimeText = null;

	// 速度校正
	private RelativeLayout speedLayout = null;
	private TextView speedText = null;

	// 油价
	private RelativeLayout oilPriceLayout = null;
	private TextView oilPriceText = null;

	// 动力参数
	private RelativeLayout powerLayout = null;

	/**
	 * Shown by refreshVehicleInfo only when VehicleUtils.getGearboxGears reports a nonzero gear
	 * count.
	 */
	private RelativeLayout gearSettingLayout = null;

	// 车辆信息
	USER_VEHICLE vehicle = null;

	/**
	 * Fills the header from a DICT_VEHICLE. The transmission text is taken from the user vehicle's
	 * gearbox code, not from the dictionary bean.
	 */
	static void showDictVehicle(VehicleShowActivity activity, DICT_VEHICLE dictVehicle)
	{
		VehicleUtils.setVehicleImage(activity.logoImage, dictVehicle.getDB_LOGO());
		activity.brandText.setText(dictVehicle.getDB_NAME());
		activity.seriesText.setText(dictVehicle.getDVS_NAME());
		activity.modelText.setText(dictVehicle.getDV_MODEL());
		// The value is divided by 1000 before formatDecimal and "L" are applied, so 1598 becomes
		// 1.598 before formatting.
		activity.displacementText.setText(StringUtils.formatDecimal((double)(dictVehicle.getDV_DISPLACEMENT() / 1000.0F)) + "L");
		// Only the first four characters of the notice date are shown, so the date string needs at
		// least four of them.
		activity.yearText.setText(dictVehicle.getDV_NOTICE_DATE().substring(0, 4) + "年 ");
		activity.weightText.setText(dictVehicle.getDV_WEIGHT() + "KG");

		// 将变速箱代码转换为显示名称
		String gearbox = activity.vehicle.getDGT_GEARBOXES();
		// The checks run in order and the first substring match wins. "AMT" must be tested before
		// "MT" because it contains "MT". A code that matches nothing is shown unchanged, and null
		// becomes empty.
		if(gearbox == null)
		{
			gearbox = "";
		}
		else if(gearbox.trim().contains("AT"))
		{
			gearbox = "自动挡";
		}
		else if(gearbox.trim().contains("AMT"))
		{
			gearbox = "序列变速箱";
		}
		else if(gearbox.trim().contains("MT"))
		{
			gearbox = "手动挡";
		}
		else if(gearbox.trim().contains("DCT"))
		{
			gearbox = "双离合";
		}
		else if(gearbox.trim().contains("CVT"))
		{
			gearbox = "无级变速";
		}
		activity.transmissionText.setText(gearbox);
		// The gear row shows the raw code, not the converted name.
		activity.gearText.setText(activity.vehicle.getDGT_GEARBOXES());
		activity.refreshVehicleInfo();
	}

	/**
	 * Fills the header from a DICT_VEHICLE_NEW. A gear count of 0 hides the gear row; a count of 6
	 * shows "6挡".
	 */
	static void showDictVehicleNew(VehicleShowActivity activity, DICT_VEHICLE_NEW dv)
	{
		VehicleUtils.setVehicleImage(activity.logoImage, dv.getDVN_BRAND_LOGO());
		activity.brandText.setText(dv.getDVN_BRAND());
		activity.seriesText.setText(dv.getDVN_SERIES());
		activity.modelText.setText(dv.getDVN_TYPE());
		activity.displacementText.setText(StringUtils.formatDecimal((double)(dv.getDVN_PL() / 1000.0F)) + "L");
		activity.yearText.setText(dv.getDVN_NOTIC_DATE() + "年 ");
		activity.weightText.setText(dv.getDVN_WEIGHT() + "KG");
		activity.transmissionText.setText(dv.getDVN_GEARBOXES_TYPE());
		if(dv.getDVN_GEARBOXES() == 0)
		{
			activity.gearLayout.setVisibility(View.GONE);
		}
		else
		{
			activity.gearLayout.setVisibility(View.VISIBLE);
			activity.gearText.setText(dv.getDVN_GEARBOXES() + "挡");
		}
		activity.refreshVehicleInfo();
	}

	/**
	 * Re-renders the editable rows from `vehicle`, including the gear-setting row.
	 */
	final void refreshVehicleInfo()
	{
		if(VehicleUtils.getGearboxGears(vehicle) == 0)
		{
			gearSettingLayout.setVisibility(View.GONE);
		}
		else
		{
			gearSettingLayout.setVisibility(View.VISIBLE);
		}

		frontTireText.setText(vehicle.getDGT_FRONT_TIRES());
		rearTireText.setText(vehicle.getDGT_REAR_TIRES());
		gasText.setText(new VehicleGas(vehicle.getUV_GAS()).getShowGas());
		oilVolumeText.setText(vehicle.getUV_OIL_VOLUME() + "L");
		int buyTime = vehicle.getUV_AGE();
		// A purchase time of 0 means unset and leaves the row text untouched. Other values are
		// yyyyMM digits shown as yyyy-MM.
		if(buyTime != 0)
		{
			buyTimeText.setText(DateUtils.formatDate(DateUtils.parseDateWithPattern("" + buyTime, "yyyyMM"), "yyyy-MM"));
		}

		// The price falls back in order: last entered price, then UV_OIL_PRICE, then the default
		// for the gas type. For example, last 0 and UV_OIL_PRICE 7.5 gives "7.5元/升".
		float gasPrice = vehicle.getUV_OIL_PRICE_LAST();
		if(gasPrice == 0)
		{
			gasPrice = vehicle.getUV_OIL_PRICE();
			if(gasPrice == 0)
			{
				gasPrice = new VehicleGas(vehicle.getUV_GAS()).getPrice();
			}
		}
		oilPriceText.setText(gasPrice + "元/升");
	}

	@Override
	protected final void onTopRightClick()
	{
		if(UserUtils.isProUser())
		{
			ToastUtils.show();
		}
		else
		{
			// Stores the vehicle id in TempConfig before opening VehicleBrandActivity.
			TempConfig.setUvId(this, vehicle.getUV_ID());
			ActivityLauncher.startActivity((Context)this, VehicleBrandActivity.class);
		}
	}

	/**
	 * resultCode is ignored. A result counts only when data and its action are non-null, and the
	 * action string carries the returned value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 当没有数据返回时不做处理
		if(data == null || data.getAction() == null)
		{
			return;
		}

		if(requestCode == requestGas)
		{
			String gas = data.getAction();
			vehicle.setUV_GAS(gas);
			gasText.setText(new VehicleGas(gas).getShowGas());
		}
		else if(requestCode == requestOilVolume)
		{
			String oilVolume = data.getAction();
			// The editor must return digits here, or parseInt throws NumberFormatException.
			vehicle.setUV_OIL_VOLUME(Integer.parseInt(oilVolume));
			oilVolumeText.setText(oilVolume + "L");
		}
		else if(requestCode == requestBuyTime)
		{
			String buyTime = data.getAction();
			vehicle.setUV_AGE(Integer.parseInt(buyTime));
			buyTimeText.setText(DateUtils.formatDate(DateUtils.parseDateWithPattern(buyTime, "yyyyMM"), "yyyy-MM"));
		}
		else if(requestCode == requestOilPrice)
		{
			// The price comes back as USER_OIL_PRICE_HISTORY JSON, and a null parse leaves the row
			// unchanged. Only UV_OIL_PRICE_LAST is set, which is the first value
			// refreshVehicleInfo checks.
			USER_OIL_PRICE_HISTORY uoph = JsonParser.fromJson(data.getAction(), USER_OIL_PRICE_HISTORY.class);
			if(uoph != null)
			{
				vehicle.setUV_OIL_PRICE_LAST(uoph.getUOPH_GAS_PRICE());
				oilPriceText.setText(uoph.getUOPH_GAS_PRICE() + "元/升");
			}

		}
		else if(requestCode == requestFrontTire)
		{
			String tire = data.getAction();
			vehicle.setDGT_FRONT_TIRES(tire);
			frontTireText.setText(tire);

		}
		else if(requestCode == requestRearTire)
		{
			String tire = data.getAction();
			vehicle.setDGT_REAR_TIRES(tire);
			rearTireText.setText(tire);

		}
	}

	@Override
	public void onClick(View v)
	{
		if(UserUtils.isProUser())
		{
			ToastUtils.show();
		}
		else
		{
			// Rows are matched by identity against the stored layouts. Both tire rows open
			// VehicleTireActivity, and the FRONT_TIRE flag picks the side.
			if(v == frontTireLayout)
			{
				Intent intent = new Intent(this, VehicleTireActivity.class);
				intent.putExtra("FRONT_TIRE", true);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestFrontTire);
			}
			else if(v == rearTireLayout)
			{
				Intent intent = new Intent(this, VehicleTireActivity.class);
				intent.putExtra("FRONT_TIRE", false);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestRearTire);
			}
			else if(v == gasLayout)
			{
				Intent intent = new Intent(this, VehicleGasActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestGas);
			}
			else if(v == oilVolumeLayout)
			{
				Intent intent = new Intent(this, VehicleOilVolumeActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestOilVolume);
			}
			else if(v == buyTimeLayout)
			{
				Intent intent = new Intent(this, VehicleBuyTimeActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestBuyTime);
			}
			else if(v == speedLayout)
			{
				// Started without a request code; the new value is read back in onResume.
				Intent intent = new Intent(this, VehicleSpeedAdjustActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
			else if(v == oilPriceLayout)
			{
				Intent intent = new Intent(this, VehicleOilPriceModifyActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				startActivityForResult(intent, requestOilPrice);
			}
			else if(v == powerLayout)
			{
				Intent intent = new Intent(this, VehiclePowerParameterActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
			else if(v == gearSettingLayout)
			{
				Intent intent = new Intent(this, VehicleGearShowActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("USER_VEHICLE", vehicle);
				intent.putExtras(bundle);
				ActivityLauncher.startActivity(this, intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The extra must hold the vehicle, because onResume and every handler dereference it.
		vehicle = (USER_VEHICLE)intent.getSerializableExtra("USER_VEHICLE");

		setContentView(R.layout.vehicle_show);

		initTopView(R.string.set_vehicle, R.string.common_modify, true);

		mainLayout = (LinearLayout)findViewById(R.id.vehicle_show_main_ll);
		mainLayout.setVisibility(View.GONE);

		logoImage = (ImageView)findViewById(R.id.vehicle_show_logo_iv);

		brandText = (TextView)findViewById(R.id.vehicle_show_brand_tv);
		seriesText = (TextView)findViewById(R.id.vehicle_show_series_tv);
		modelText = (TextView)findViewById(R.id.vehicle_show_model_tv);
		displacementText = (TextView)findViewById(R.id.vehicle_show_displacement_tv);
		yearText = (TextView)findViewById(R.id.vehicle_show_year_tv);
		weightText = (TextView)findViewById(R.id.vehicle_show_weight_tv);
		transmissionText = (TextView)findViewById(R.id.vehicle_show_transmission_type_tv);

		gearLayout = (RelativeLayout)findViewById(R.id.vehicle_show_gear_rl);
		gearText = (TextView)findViewById(R.id.vehicle_show_gear_tv);

		frontTireLayout = (RelativeLayout)findViewById(R.id.vehicle_show_tire_front_rl);
		frontTireLayout.setOnClickListener(this);

		frontTireText = (TextView)findViewById(R.id.vehicle_show_tire_front_tv);

		rearTireLayout = (RelativeLayout)findViewById(R.id.vehicle_show_tire_rear_rl);
		rearTireLayout.setOnClickListener(this);

		rearTireText = (TextView)findViewById(R.id.vehicle_show_tire_rear_tv);

		gasLayout = (RelativeLayout)findViewById(R.id.vehicle_show_gas_rl);
		gasLayout.setOnClickListener(this);

		gasText = (TextView)findViewById(R.id.vehicle_show_gas_tv);

		oilVolumeLayout = (RelativeLayout)findViewById(R.id.vehicle_show_oil_volume_rl);
		oilVolumeLayout.setOnClickListener(this);

		oilVolumeText = (TextView)findViewById(R.id.vehicle_show_oil_volume_tv);

		buyTimeLayout = (RelativeLayout)findViewById(R.id.vehicle_show_buy_time_rl);
		buyTimeLayout.setOnClickListener(this);

		buyTimeText = (TextView)findViewById(R.id.vehicle_show_buy_time_tv);

		speedLayout = (RelativeLayout)findViewById(R.id.vehicle_show_speed_rl);
		speedLayout.setOnClickListener(this);

		speedText = (TextView)findViewById(R.id.vehicle_show_speed_tv);

		oilPriceLayout = (RelativeLayout)findViewById(R.id.vehicle_show_oil_price_rl);
		oilPriceLayout.setOnClickListener(this);

		oilPriceText = (TextView)findViewById(R.id.vehicle_show_oil_price_tv);

		powerLayout = (RelativeLayout)findViewById(R.id.vehicle_show_power_rl);
		powerLayout.setOnClickListener(this);

		gearSettingLayout = (RelativeLayout)findViewById(R.id.vehicle_show_gear_setting_rl);
		gearSettingLayout.setOnClickListener(this);
		// Hidden until refreshVehicleInfo checks the gear count.
		gearSettingLayout.setVisibility(View.GONE);

		VehicleUtils.loadVehicle(vehicle, new VehicleShowLoadCallback(this));
	}

	@Override
	protected void onResume()
	{
		// Reloads the vehicle by id but copies only its common JSON, which carries the speed
		// adjustment saved elsewhere. Other edits made on this screen stay in place.
		// findVehicleById must return non-null.
		USER_VEHICLE vi = VehicleUtils.findVehicleById(vehicle.getUV_ID());
		vehicle.setUV_COMMON_JSON(vi.getUV_COMMON_JSON());

		{
			int uvSpeedAdjust = VehicleUtils.getCommonJson(vehicle).getUV_SPEED_ADJUST();
			// Positive values get a sign: 3 shows "+3km/h", -2 shows "-2km/h", 0 shows "0km/h".
			if(uvSpeedAdjust == 0)
			{
				speedText.setText("0km/h");
			}
			else if(uvSpeedAdjust > 0)
			{
				speedText.setText("+" + uvSpeedAdjust + "km/h");
			}
			else
			{
				speedText.setText(uvSpeedAdjust + "km/h");
			}
		}

		super.onResume();
	}
}
