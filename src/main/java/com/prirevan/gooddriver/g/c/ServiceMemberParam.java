package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.ServiceFilter;

/**
 * Which membership card to load: the user, the card, the service port, the vehicle and the port's
 * sub service.
 */
public class ServiceMemberParam extends ServiceFilter {

    private long serviceSubId;

    public ServiceMemberParam setServicePortId(long servicePortId) {
        setSpId(servicePortId);
        return this;
    }

    public ServiceMemberParam setServiceSubId(long serviceSubId) {
        this.serviceSubId = serviceSubId;
        return this;
    }

    public long getServiceSubId() {
        return serviceSubId;
    }
}
