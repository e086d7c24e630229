/*
 * Explains a vehicle dictionary update and lets the user either start it or leave the screen. The
 * back button and the "next" text both only finish the activity. The update button reads the app's
 * current vehicle, saves its UV_ID in TempConfig, and then runs DictUpdateAboutTask with the names
 * from that vehicle's dictionary entry.
 */
package com.prirevan.gooddriver;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.TempConfig;

public class VehicleDictUpdateAboutActivity extends BaseActivity implements View.OnClickListener
{
	private ImageButton	backButton	= null;
	private Button		updateButton	= null;
	private TextView nextTv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vehicle_dict_update_about);
		
		backButton = (ImageButton) findViewById(R.id.vehicle_dict_update_about_back_ib);
		backButton.setOnClickListener(this);
		
		updateButton = (Button) findViewById(R.id.vehicle_dict_update_about_bt);
		updateButton.setOnClickListener(this);
		
		nextTv = (TextView) findViewById(R.id.vehicle_dict_update_about_next_tv);
		nextTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
		else if (v == updateButton)
		{
			// Assumes MainApp holds a current vehicle and that the vehicle has a dictionary entry;
			// both results are dereferenced without a check.
			USER_VEHICLE user_vehicle = MainApp.getCurrentVehicle();
			DICT_VEHICLE dict_vehicle = user_vehicle.getDICT_VEHICLE();
			
			// The UV_ID is saved before the task runs, so the value is already stored when the
			// task starts.
			TempConfig.setUvId(this, user_vehicle.getUV_ID());
			
			String db_code = dict_vehicle.getDB_NAME();
			String dvs_code = dict_vehicle.getDVS_NAME();
			new DictUpdateAboutTask(this, db_code, dvs_code).execute();
		} else if(v == nextTv)
			finish();
	}
}
