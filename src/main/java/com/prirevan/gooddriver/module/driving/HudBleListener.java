/*
 * Bridges phone-call events to the HUD and the saved drive. An incoming number is sent to the HUD
 * controller with true, a hang-up sends false with an empty number, and each finished call session
 * is added to the drive's save task.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.hud.ble.HudNaviController;
import com.prirevan.gooddriver.module.driving.analyze.DrivingSaveTask;
import com.prirevan.gooddriver.module.phone.call.DrivingCallManager;
import com.prirevan.gooddriver.module.phone.call.CallSession;

class HudBleListener implements DrivingCallManager.CallRecordCallback {
	final DrivingSaveTask drivingData;
	final DrivingService service;
	
	HudBleListener(DrivingService service, DrivingSaveTask drivingData) {
		this.service = service;
		this.drivingData = drivingData;
	}
	
	@Override
	public void onCallHungUp() {
		HudNaviController.getInstance().notifyCall(false, "");
	}
	
	@Override
	public void onCallRecordEnded(CallSession model) {
		drivingData.addCallSession(model);
	}
	
	@Override
	public void onPhoneNumberReceived(String phoneNumber) {
		HudNaviController.getInstance().notifyCall(true, phoneNumber);
	}
}
