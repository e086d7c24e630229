/*
 * Shows the details of one user's vehicle, passed as a serialized USER_INDEX_VEHICLE extra keyed
 * by that class's full name. If the extra is missing or its DVN_ID is 0, onCreate calls
 * showVehicle without a dictionary record, which shows a not-found toast and leaves the layout
 * hidden. Otherwise it runs LoadVehicleInfoTask with this activity and the vehicle. showVehicle
 * fills the model fields from DICT_VEHICLE_NEW and the owner-specific fields (tires, gas, oil
 * volume, purchase month) from the index vehicle.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.local.MESSAGE_LOCAL;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class UserIndexVehicleActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton backButton = null;
	private LinearLayout mainLayout = null;
	private ImageView brandIv = null;
	private TextView brandTv = null;
	private TextView seriesTv = null;
	private TextView modelTv = null;
	private TextView displacementTv = null;
	private TextView yearTv = null;
	private TextView weightTv = null;
	private TextView transmissionTypeTv = null;
	private TextView gearTv = null;
	private TextView tireFrontTv = null;
	private TextView tireRearTv = null;
	private TextView gasTv = null;
	private TextView oilVolumeTv = null;
	private TextView buyTimeTv = null;
	private USER_INDEX_VEHICLE userIndexVehicle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_index_vehicle);
		backButton = (ImageButton)findViewById(R.id.user_index_vehicle_back_ib);
		backButton.setOnClickListener(this);
		mainLayout = (LinearLayout)findViewById(R.id.user_index_vehicle_main_ll);
		brandIv = (ImageView)findViewById(R.id.user_index_vehicle_brand_iv);
		brandTv = (TextView)findViewById(R.id.user_index_vehicle_brand_tv);
		seriesTv = (TextView)findViewById(R.id.user_index_vehicle_series_tv);
		modelTv = (TextView)findViewById(R.id.user_index_vehicle_model_tv);
		displacementTv = (TextView)findViewById(R.id.user_index_vehicle_displacement_tv);
		yearTv = (TextView)findViewById(R.id.user_index_vehicle_year_tv);
		weightTv = (TextView)findViewById(R.id.user_index_vehicle_weight_tv);
		transmissionTypeTv = (TextView)findViewById(R.id.user_index_vehicle_transmission_type_tv);
		gearTv = (TextView)findViewById(R.id.user_index_vehicle_gear_tv);
		tireFrontTv = (TextView)findViewById(R.id.user_index_vehicle_tire_front_tv);
		tireRearTv = (TextView)findViewById(R.id.user_index_vehicle_tire_rear_tv);
		gasTv = (TextView)findViewById(R.id.user_index_vehicle_gas_tv);
		oilVolumeTv = (TextView)findViewById(R.id.user_index_vehicle_oil_volume_tv);
		buyTimeTv = (TextView)findViewById(R.id.user_index_vehicle_buy_time_tv);
		Intent intent = getIntent();
		// The extra key is the class's full name, so callers must put the vehicle under that same
		// key.
		userIndexVehicle = (USER_INDEX_VEHICLE)intent.getSerializableExtra(USER_INDEX_VEHICLE.class.getName());
		USER_INDEX_VEHICLE indexVehicle = userIndexVehicle;
		// Hidden until showVehicle receives a non-null record.
		mainLayout.setVisibility(View.GONE);
		if (indexVehicle == null || indexVehicle.getDVN_ID() == 0)
		{
			showVehicle(indexVehicle, null);
			return;
		}
		new LoadVehicleInfoTask(this, indexVehicle).execute();
	}

	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
	}
	
	/**
	 * A null vehicle means no dictionary record was found; the method only shows a toast, and the
	 * layout stays hidden.
	 */
	final void showVehicle(USER_INDEX_VEHICLE indexVehicle, DICT_VEHICLE_NEW vehicle)
	{
		if (vehicle == null)
		{
			ToastUtils.show(MESSAGE_LOCAL.getMessage(MESSAGE_LOCAL.VehicleNoFound));
			return;
		}
		
		mainLayout.setVisibility(View.VISIBLE);
		
		VehicleUtils.setVehicleImage(brandIv, vehicle.getDVN_BRAND_LOGO());
		brandTv.setText(vehicle.getDVN_BRAND());
		seriesTv.setText(vehicle.getDVN_SERIES());
		modelTv.setText(vehicle.getDVN_TYPE());
		// DVN_PL is divided by 1000 before formatting, so 1598 becomes 1.598 and is then passed to
		// formatNumber before "L" is added.
		displacementTv.setText(StringUtils.formatNumber((double) (vehicle.getDVN_PL() / 1000f)) + "L");
		yearTv.setText(vehicle.getDVN_NOTIC_DATE() + "年 ");
		weightTv.setText(vehicle.getDVN_WEIGHT() + "KG");
		transmissionTypeTv.setText(vehicle.getDVN_GEARBOXES_TYPE());
		gearTv.setText(vehicle.getDVN_GEARBOXES() + "挡");
		tireFrontTv.setText(indexVehicle.getDGT_FRONT_TIRES());
		tireRearTv.setText(indexVehicle.getDGT_REAR_TIRES());
		gasTv.setText(new VehicleGas(indexVehicle.getUV_GAS()).getShowGas());
		oilVolumeTv.setText(indexVehicle.getUV_OIL_VOLUME() + "L");
		// UV_AGE holds the purchase month as yyyyMM digits, so 201503 shows as "2015-03"; 0 leaves
		// the field as it is in the layout.
		int age = indexVehicle.getUV_AGE();
		if (age != 0)
			buyTimeTv.setText(DateUtils.formatDate(DateUtils.parseDateWithPattern(age + "", "yyyyMM"), "yyyy-MM"));
	}
}
