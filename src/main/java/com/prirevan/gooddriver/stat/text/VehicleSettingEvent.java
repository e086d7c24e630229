/*
 * Vehicle settings event named 车辆设置, tagged with the given vehicle id.
 */
package com.prirevan.gooddriver.stat.text;

/**
 * 车辆设置事件
 * <p>
 */
public class VehicleSettingEvent extends BaseEvent {

	public VehicleSettingEvent(String vehicleId) {
		super("车辆设置");
		setTag(vehicleId);
	}

}
