/*
 * Base screen for one vehicle system's detection detail. onCreate reads a VEHICLE_SYSTEM_DETECT
 * from the intent, uses its title for the page, and then places the detect fragment and an
 * optional chat fragment that a subclass supplies. The two abstract factory methods are how
 * subclasses choose those fragments.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleSystemDetectFragment_;

public abstract class VehicleSystemDetailFragmentActivity_ extends
		BaseCommonTopFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_system_detail);
		// Read from the extra keyed by the class's full name; the next line calls getTitle on it,
		// so it must be present.
		VEHICLE_SYSTEM_DETECT mVehicleSystemDetect = getDataFromIntent();
		setTopView(mVehicleSystemDetect.getTitle());
		// On recreation the fragment manager restores the fragments already added, so adding them
		// again would duplicate them.
		if (savedInstanceState != null)
			return;
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.vehicle_system_detail_main_fl,
						getDetectFragment(mVehicleSystemDetect)).commit();
		Fragment mChatFragment = getChatFragment(mVehicleSystemDetect
				.getUV_ID());
		// A null chat fragment leaves the chat container empty.
		if (mChatFragment != null)
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.vehicle_system_detail_main_chat_fl, mChatFragment)
					.commit();
	}

	private VEHICLE_SYSTEM_DETECT getDataFromIntent() {
		return (VEHICLE_SYSTEM_DETECT) this.getIntent().getSerializableExtra(
				VEHICLE_SYSTEM_DETECT.class.getName());
	}

	protected abstract Fragment getChatFragment(int uvId);

	protected abstract VehicleSystemDetectFragment_ getDetectFragment(
			VEHICLE_SYSTEM_DETECT mVehicleSystemDetect);

	@Override
	protected boolean requestStat() {
		return false;
	}

}
