/*
 * Relays lane-change, turn-range and reverse events from the lane-change calibrator to the
 * service's route monitor and vehicle settings. Lane and turn events are dropped unless the route
 * monitor allows a report for that index. Accepted events stamp the session time record with the
 * index and the elapsed realtime before the monitor is notified.
 */
package com.prirevan.gooddriver.module.driving;

import android.os.SystemClock;

import com.prirevan.gooddriver.setting.vehicle.WarningSetting;
import com.prirevan.gooddriver.module.driving.realtime.LaneChangeCalibrator;

/**
 * 变道相关监听
 */
class DrivingSensorListener implements LaneChangeCalibrator.LaneChangeListener {
	final DrivingService service;
	
	DrivingSensorListener(DrivingService service) {
		this.service = service;
	}
	
	@Override
	public void onLaneEvent(int blockIndex) {
		if(!service.voiceBroadcast.getRouteMonitor().canReportLaneChange(blockIndex)) return;
		service.session.getTimeRecord().setCount(blockIndex);
		// elapsedRealtime is monotonic and does not follow wall-clock changes.
		service.session.getTimeRecord().setTime(SystemClock.elapsedRealtime());
		service.voiceBroadcast.getRouteMonitor().onLaneChange(blockIndex);
	}
	
	/**
	 * 变道区域监听
	 */
	@Override
	public void onLaneRangeEvent(int sLineNo, int dir_X, int dir_Y) {
		if(!service.voiceBroadcast.getRouteMonitor().canReportTurn(sLineNo)) return;
		service.session.getTimeRecord().setCount(sLineNo);
		service.session.getTimeRecord().setTime(SystemClock.elapsedRealtime());
		service.voiceBroadcast.getRouteMonitor().onTurnDetected(sLineNo, dir_X, dir_Y);
	}
	
	@Override
	public void onReverseChanged(boolean isReverse) {
		// A fresh WarningSetting is copied from the current VPRS setting and gets its alarm-oil
		// flag set from the reverse flag. It is then uploaded for the session's vehicle.
		WarningSetting warningSetting = new WarningSetting();
		warningSetting.copyFrom(service.session.getObdData().getVprsSetting());
		warningSetting.setAlarmOil(isReverse);
		warningSetting.uploadVehicle(service.getContext(), service.session.getVehicle());
	}
}
