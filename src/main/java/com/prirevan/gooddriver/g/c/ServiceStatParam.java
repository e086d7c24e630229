package com.prirevan.gooddriver.g.c;

import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;

/**
 * What a service statistic is about: its type, who (a member or a service user), the item id and
 * an extra value such as a message time.
 */
public class ServiceStatParam extends TypedServiceQuery {

    public ServiceStatParam(int serviceType) {
        super(serviceType);
    }

    public ServiceStatParam withMember(SERVICE_MEMBER member) {
        fromMember(member);
        return this;
    }

    public ServiceStatParam withUser(SERVICE_USER user) {
        fromUser(user);
        return this;
    }

    /** The id of the item (activity, message, notice). */
    public ServiceStatParam withDomainId(long domainId) {
        setDomainId(domainId);
        return this;
    }

    /** The extra value, e.g. the message time. */
    public ServiceStatParam withExtraId(long extraId) {
        setExtraId(extraId);
        return this;
    }
}
