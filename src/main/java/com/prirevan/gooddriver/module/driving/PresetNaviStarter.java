/*
 * When the preceding task finishes, launches PresetNaviLoader to choose between a preset
 * navigation and plain navigation.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

class PresetNaviStarter extends NoOpTaskListener {
	final DrivingService drivingService;
	
	PresetNaviStarter(DrivingService drivingService) {
		this.drivingService = drivingService;
	}
	
	@Override
	public void onPostExecute() {
		new PresetNaviLoader(this).execute();
	}
}
