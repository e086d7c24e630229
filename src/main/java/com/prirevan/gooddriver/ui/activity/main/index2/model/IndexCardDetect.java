/*
 * Holds the data for a vehicle-system detect card: the diagnosis record, the battery voltage
 * reading and the engineer. All three start null. UserIndexCard.getName casts the payload of
 * categories 7 to 10 to this class and reads getVehicleSystemDetect().getNum(), so the diagnosis
 * record must be set before a title is asked for.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.f.j.d.VoltageReading;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

public class IndexCardDetect {
	private VEHICLE_SYSTEM_DETECT detect = null;// 诊断数据
	private VoltageReading vehicleVoltage = null;// 电瓶电压
	private SERVICE_USER serviceUser = null;// 工程师

	public SERVICE_USER getServiceUser() {
		return serviceUser;
	}

	public VEHICLE_SYSTEM_DETECT getVehicleSystemDetect() {
		return detect;
	}

	public VoltageReading getVehicleVoltage() {
		return vehicleVoltage;
	}

	public void setServiceUser(SERVICE_USER serviceUser) {
		this.serviceUser = serviceUser;
	}

	public void setVehicleSystemDetect(VEHICLE_SYSTEM_DETECT vehicleSystemDetect) {
		this.detect = vehicleSystemDetect;
	}

	public void setVehicleVoltage(VoltageReading vehicleVoltage) {
		this.vehicleVoltage = vehicleVoltage;
	}
}
