/*
 * Shows one catalogue vehicle model and lets the user set gas grade, oil volume and front and rear
 * tire sizes for their own vehicle, then uploads it. onCreate binds the views, hides the main
 * layout, creates an empty USER_VEHICLE and starts VehicleDetailLoadTask with the DVN_ID extra.
 * Given a DICT_VEHICLE_NEW, showVehicleDetail fills that shared vehicle from the saved settings or
 * catalogue defaults and shows the layout. Each editable row opens a picker, and onActivityResult
 * copies the picked value into both the vehicle and its text view. save uploads the same vehicle
 * instance, and setEditable locks the rows and shows progress while a submit runs.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.UserManager;
import com.prirevan.gooddriver.common.VehicleManager;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.prefs.VehicleConfig;
import com.prirevan.gooddriver.task.VehicleUploadTask;
import com.prirevan.gooddriver.util.NumberUtils;

/**
 * 设置爱车（详细信息）
 * 
 */
public class VehicleDetailActivity extends BaseTempActivity implements View.OnClickListener
{
	/**
	 * Request codes pair each picker launched in onClick with its branch in onActivityResult, so
	 * every value must stay distinct.
	 */
	private final int requestGas = 1;
	private final int requestOilVolume = 2;
	@SuppressWarnings("unused")
	private final int requestGear = 3;
	@SuppressWarnings("unused")
	private final int requestTransmission = 4;
	@SuppressWarnings("unused")
	private final int requestFrontTire = 5;
	@SuppressWarnings("unused")
	private final int requestRearTire = 6;

	/**
	 * Hidden in onCreate and made visible only in showVehicleDetail, so the screen shows no
	 * half-filled fields before a model is loaded.
	 */
	LinearLayout mainLayout = null;

	ImageView logoView = null;
	TextView brandView = null;
	TextView seriesView = null;
	TextView modelView = null;
	TextView displacementView = null;
	TextView yearView = null;
	TextView weightView = null;
	TextView transmissionView = null;

	RelativeLayout gearLayout = null;
	TextView gearView = null;

	RelativeLayout frontTireLayout = null;
	TextView frontTireView = null;

	RelativeLayout rearTireLayout = null;
	TextView rearTireView = null;

	RelativeLayout gasLayout = null;
	TextView gasView = null;

	RelativeLayout oilVolumeLayout = null;
	TextView oilVolumeView = null;

	/**
	 * The vehicle being edited, shared by every method here: created empty in onCreate, filled by
	 * showVehicleDetail, changed by picker results and sent by save.
	 */
	USER_VEHICLE vehicle = null;

	/**
	 * 显示车型信息，并以当前爱车的设置（如有）补全油品、机油量和轮胎
	 */
	void showVehicleDetail(DICT_VEHICLE_NEW vehicleNew)
	{
		mainLayout.setVisibility(View.VISIBLE);
		vehicle.setU_ID(UserManager.getUserId());
		int uvId = VehicleConfig.getVehicleId(this);
		vehicle.setUV_ID(uvId);
		vehicle.setDVN_ID(vehicleNew.getDVN_ID());
		USER_VEHICLE savedVehicle;
		// A stored id of 0 means no saved vehicle, so VehicleManager is not asked and the
		// catalogue defaults below are used.
		if (uvId == 0)
		{
			savedVehicle = null;
		}
		else
		{
			savedVehicle = VehicleManager.getVehicle(uvId);
		}
		int gearboxes = vehicleNew.getDVN_GEARBOXES();
		if (savedVehicle != null)
		{
			// Saved user settings take priority over catalogue values.
			vehicle.setUV_GAS(savedVehicle.getUV_GAS());
			int oilVolume = savedVehicle.getUV_OIL_VOLUME();
			// A saved oil volume of 0 falls back to the catalogue's, e.g. saved 0 and catalogue 4
			// gives 4, while saved 5 stays 5.
			vehicle.setUV_OIL_VOLUME(oilVolume == 0 ? vehicleNew.getDVN_OIL_VOLUME() : oilVolume);
			vehicle.setUV_COMMON_JSON(savedVehicle.getUV_COMMON_JSON());
			vehicle.setDGT_FRONT_TIRES(savedVehicle.getDGT_FRONT_TIRES());
			vehicle.setDGT_REAR_TIRES(savedVehicle.getDGT_REAR_TIRES());
		}
		else
		{
			// With no saved vehicle the gas string defaults to "93" and oil volume and both tire
			// sizes are copied from the model.
			vehicle.setUV_GAS("93");
			vehicle.setUV_OIL_VOLUME(vehicleNew.getDVN_OIL_VOLUME());
			vehicle.setDGT_FRONT_TIRES(vehicleNew.getDVN_TIRES_FRONT());
			vehicle.setDGT_REAR_TIRES(vehicleNew.getDVN_TIRES_REAR());
		}
		// The gear count and "挡" are prefixed only when the count is nonzero, e.g. 6 and type "X"
		// gives "6挡X", while 0 gives just "X".
		vehicle.setDGT_GEARBOXES((gearboxes == 0 ? "" : gearboxes + "挡") + vehicleNew.getDVN_GEARBOXES_TYPE());

		VehicleManager.loadLogo(logoView, vehicleNew.getDVN_BRAND_LOGO());
		brandView.setText(vehicleNew.getDVN_BRAND());
		seriesView.setText(vehicleNew.getDVN_SERIES());
		modelView.setText(vehicleNew.getDVN_TYPE());
		// DVN_PL is divided by 1000 before formatting, e.g. 1598 becomes 1.598 and is then passed
		// to formatDecimal and suffixed with "L".
		displacementView.setText(NumberUtils.formatDecimal((double) (vehicleNew.getDVN_PL() / 1000.0F)) + "L");
		yearView.setText(vehicleNew.getDVN_NOTIC_DATE() + "年 ");
		weightView.setText(vehicleNew.getDVN_WEIGHT() + "KG");
		transmissionView.setText(vehicleNew.getDVN_GEARBOXES_TYPE());
		// The gear row is hidden for a count of 0, matching the empty prefix built above.
		if (gearboxes == 0)
		{
			gearLayout.setVisibility(View.GONE);
		}
		else
		{
			gearLayout.setVisibility(View.VISIBLE);
			gearView.setText(vehicleNew.getDVN_GEARBOXES() + "挡");
		}
		// Tires, gas and oil come from vehicle rather than vehicleNew, so they show saved values
		// when present and catalogue defaults otherwise.
		frontTireView.setText(vehicle.getDGT_FRONT_TIRES());
		rearTireView.setText(vehicle.getDGT_REAR_TIRES());
		gasView.setText(new VehicleGas(vehicle.getUV_GAS()).getShowGas());
		oilVolumeView.setText(vehicle.getUV_OIL_VOLUME() + "L");
	}

	/**
	 * 提交期间禁用编辑并显示进度
	 */
	void setEditable(boolean enabled)
	{
		// false disables the save button and the four editable rows and shows the submit progress
		// view; true re-enables them and hides it.
		setRightEnabled(enabled);
		gasLayout.setEnabled(enabled);
		frontTireLayout.setEnabled(enabled);
		rearTireLayout.setEnabled(enabled);
		oilVolumeLayout.setEnabled(enabled);
		if (enabled)
		{
			hideLoading();
		}
		else
		{
			showProgressView(R.string.common_submit);
		}
	}

	@Override
	protected final void save()
	{
		// The callback gets the same vehicle instance that is uploaded.
		new VehicleUploadTask(vehicle, new VehicleSaveCallback(this, vehicle)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Pickers return their value as the result intent's action string; a result with no data
		// or no action is ignored, and resultCode is not checked.
		if (data != null && data.getAction() != null)
		{
			if (requestCode == requestGas)
			{
				String gas = data.getAction();
				vehicle.setUV_GAS(gas);
				gasView.setText(new VehicleGas(gas).getShowGas());
			}
			else if (requestCode == requestOilVolume)
			{
				String oil_volume = data.getAction();
				// The oil picker's action must be a decimal integer string, or Integer.parseInt
				// throws NumberFormatException.
				vehicle.setUV_OIL_VOLUME(Integer.parseInt(oil_volume));
				oilVolumeView.setText(oil_volume + "L");
			}
			else if (requestCode == requestFrontTire)
			{
				String front_tire = data.getAction();
				vehicle.setDGT_FRONT_TIRES(front_tire);
				frontTireView.setText(front_tire);
			}
			else if (requestCode == requestRearTire)
			{
				String rear_tire = data.getAction();
				vehicle.setDGT_REAR_TIRES(rear_tire);
				rearTireView.setText(rear_tire);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == gasLayout)
		{
			startActivityForResult(new Intent(this, VehicleGasActivity.class), requestGas);
		}
		else if (v == oilVolumeLayout)
		{
			Intent intent = new Intent(this, VehicleOilVolumeActivity.class);
			// The current volume is read back from the displayed text by stripping "L", e.g. "4L"
			// sends 4; empty text sends no extra.
			String oilVolumeStr = oilVolumeView.getText().toString();
			if (!oilVolumeStr.equals(""))
				intent.putExtra("UV_OIL_VOLUME", Integer.parseInt(oilVolumeStr.replace("L", "")));
			startActivityForResult(intent, requestOilVolume);
		}
		else if (v == frontTireLayout)
		{
			Intent intent = new Intent(this, VehicleTireActivity.class);
			// Both tire rows open the same picker; FRONT_TIRE tells it which axle, and the
			// distinct request codes route the result to the right field.
			intent.putExtra("FRONT_TIRE", true);
			startActivityForResult(intent, requestFrontTire);
		}
		else if (v == rearTireLayout)
		{
			Intent intent = new Intent(this, VehicleTireActivity.class);
			intent.putExtra("FRONT_TIRE", false);
			startActivityForResult(intent, requestRearTire);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.vehicle_detail);

		initTopView(R.string.set_vehicle, R.string.common_save, true);

		mainLayout = (LinearLayout) findViewById(R.id.vehicle_detail_main_ll);
		mainLayout.setVisibility(View.GONE);

		logoView = (ImageView) findViewById(R.id.vehicle_detail_logo_iv);
		brandView = (TextView) findViewById(R.id.vehicle_detail_brand_tv);
		seriesView = (TextView) findViewById(R.id.vehicle_detail_series_tv);
		modelView = (TextView) findViewById(R.id.vehicle_detail_model_tv);
		displacementView = (TextView) findViewById(R.id.vehicle_detail_displacement_tv);
		yearView = (TextView) findViewById(R.id.vehicle_detail_year_tv);
		weightView = (TextView) findViewById(R.id.vehicle_detail_weight_tv);
		transmissionView = (TextView) findViewById(R.id.vehicle_detail_transmission_type_tv);

		gearLayout = (RelativeLayout) findViewById(R.id.vehicle_detail_gear_rl);
		gearView = (TextView) findViewById(R.id.vehicle_detail_gear_tv);

		frontTireLayout = (RelativeLayout) findViewById(R.id.vehicle_detail_tire_front_rl);
		frontTireLayout.setOnClickListener(this);
		frontTireView = (TextView) findViewById(R.id.vehicle_detail_tire_front_tv);

		rearTireLayout = (RelativeLayout) findViewById(R.id.vehicle_detail_tire_rear_rl);
		rearTireLayout.setOnClickListener(this);
		rearTireView = (TextView) findViewById(R.id.vehicle_detail_tire_rear_tv);

		gasLayout = (RelativeLayout) findViewById(R.id.vehicle_detail_gas_rl);
		gasLayout.setOnClickListener(this);
		gasView = (TextView) findViewById(R.id.vehicle_detail_gas_tv);

		oilVolumeLayout = (RelativeLayout) findViewById(R.id.vehicle_detail_oil_volume_rl);
		oilVolumeLayout.setOnClickListener(this);
		oilVolumeView = (TextView) findViewById(R.id.vehicle_detail_oil_volume_tv);

		// DVN_ID defaults to 0 when the extra is absent.
		int vehicleID = getIntent().getIntExtra("DVN_ID", 0);

		// Created before the load task starts, so showVehicleDetail has an object to fill.
		vehicle = new USER_VEHICLE();

		// Started last, once every view and the vehicle field are set up, since the task is handed
		// this activity.
		new VehicleDetailLoadTask(this, vehicleID).execute();
	}
}
