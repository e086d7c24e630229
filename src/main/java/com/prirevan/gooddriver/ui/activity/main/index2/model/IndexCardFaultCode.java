/*
 * Holds a route trouble record and a service member for a fault-code card. Both start null and are
 * returned exactly as they were set.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;

public class IndexCardFaultCode {
	private VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble = null;
	private SERVICE_MEMBER serviceMember = null;

	public SERVICE_MEMBER getServiceMember() {
		return serviceMember;
	}

	public VEHICLE_ROUTE_TROUBLE getVehicleRouteTrouble() {
		return vehicleRouteTrouble;
	}

	public void setServiceMember(SERVICE_MEMBER serviceMember) {
		this.serviceMember = serviceMember;
	}

	public void setVehicleRouteTrouble(VEHICLE_ROUTE_TROUBLE vehicleRouteTrouble) {
		this.vehicleRouteTrouble = vehicleRouteTrouble;
	}

}
