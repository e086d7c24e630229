/*
 * Lets the user pick a fuel grade from a fixed three-item list. Without a USER_VEHICLE extra, the
 * pick is returned to the caller as the activity result. With a vehicle, picking its current grade
 * just closes the screen; any other pick uploads only the UV_GAS field through
 * VehicleDataUploadTask. The upload's callback receives the chosen value. setListEnabled blocks
 * further taps while the upload is in progress.
 */
package com.prirevan.gooddriver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevan.gooddriver.main.adapter.list.BaseListAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.record.VehicleGas;
import com.prirevan.gooddriver.task.VehicleDataUploadTask;

import java.util.ArrayList;
import java.util.HashMap;

public class VehicleGasActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private ImageButton backButton	= null;
	ListView	gasListView	= null;
	
	/**
	 * The adapter is given this same list instance, so list positions in onItemClick and in
	 * getView refer to the same entries.
	 */
	private GasAdapter gasAdapter = null;
	private ArrayList<VehicleGas> gasList = null;
	
	USER_VEHICLE userVehicle = null;
	
	// Locks the list and shows progress while submitting
	void setListEnabled(boolean enabled)
	{
		gasListView.setEnabled(enabled);
		if (enabled)
			hideLoading();
		else
			showProgressView(R.string.common_submit);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == backButton)
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.vehicle_gas);
		
		backButton = (ImageButton) findViewById(R.id.vehicle_gas_back_ib);
		backButton.setOnClickListener(this);
		
		gasListView = (ListView) findViewById(R.id.vehicle_gas_lv);
		gasListView.setOnItemClickListener(this);
		
		gasList = new ArrayList<VehicleGas>();
		// The list holds three entries in this order, and a row position maps directly to an index
		// here.
		gasList.add(new VehicleGas("93"));
		gasList.add(new VehicleGas("97"));
		gasList.add(new VehicleGas("0"));
		
		gasAdapter = new GasAdapter(this, gasList);
		gasListView.setAdapter(gasAdapter);
		
		// This extra is optional; a null value switches onItemClick into plain pick-and-return
		// mode.
		userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(userVehicle == null)
		{
			// Wraps the chosen value as the action string of the result intent and returns
			// RESULT_OK.
			setResult(RESULT_OK, new Intent(gasList.get(position).getGas()));
			finish();
		} else
		{
			String gas = gasList.get(position).getGas();
			// If the vehicle's UV_GAS is null, equals returns false and the upload runs.
			if(gas.equals(userVehicle.getUV_GAS()))
				finish();
			else
			{
				// Only the changed key goes into the map, which is passed to the upload task along
				// with the vehicle.
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("UV_GAS", gas);
				new VehicleDataUploadTask(userVehicle, hashMap, new GasUpdateCallback(this, gas)).start();
			}
		}
	}
	
	private final class GasAdapter extends BaseListAdapter
	{
		private ArrayList<VehicleGas> gasList = null;
		
		public GasAdapter(Context c, ArrayList<VehicleGas> gasList)
		{
			super(c);
			
			this.gasList = gasList;
		}
		
		@Override
		public final int getCount()
		{
			return gasList.size();
		}
		
		@Override
		public final Object getItem(int position)
		{
			return gasList.get(position);
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vHolder;
			// A new row inflates its layout in ViewHolder and tags the view with the holder. A
			// recycled convertView gives back its holder through getTag, so findViewById runs once
			// per inflated row.
			if(convertView == null)
			{
				vHolder = new ViewHolder();
				vHolder.itemView.setTag(vHolder);
			} else
				vHolder = (ViewHolder) convertView.getTag();
			
			VehicleGas vehicleGas = gasList.get(position);
			vHolder.gasTv.setText(vehicleGas.getShowGas());
			
			return vHolder.itemView;
		}
		
		private final class ViewHolder
		{
			View itemView = null;
			TextView gasTv = null;
			
			ViewHolder()
			{
				// Inflated with a null parent, so the layout's root layout parameters are not
				// applied from the ListView.
				itemView = GasAdapter.this.getLayoutInflater().inflate(R.layout.vehicle_gas_item, null);
				gasTv = (TextView) itemView.findViewById(R.id.vehicle_gas_item_tv);
			}
		}
	}
}
