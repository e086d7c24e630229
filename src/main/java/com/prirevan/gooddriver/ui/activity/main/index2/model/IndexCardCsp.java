/*
 * Holds the two parts of a service-port card: the merchant card and the service special. Each is
 * set and read through plain accessors with no checks, and either may stay null.
 */
package com.prirevan.gooddriver.ui.activity.main.index2.model;

import com.prirevan.gooddriver.g.c.ServicePortCard;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SPECIAL;

public class IndexCardCsp {
	private ServicePortCard servicePortOpen;// 商户信息
	private SERVICE_PORT_SPECIAL servicePortSpecial;// 服务专题

	public ServicePortCard getServicePortOpen() {
		return servicePortOpen;
	}

	public SERVICE_PORT_SPECIAL getServicePortSpecial() {
		return servicePortSpecial;
	}

	public void setServicePortOpen(ServicePortCard servicePortOpen) {
		this.servicePortOpen = servicePortOpen;
	}

	public void setServicePortSpecial(SERVICE_PORT_SPECIAL servicePortSpecial) {
		this.servicePortSpecial = servicePortSpecial;
	}

}
