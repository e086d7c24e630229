/*
 * Posts a service status filter and parses the reply into a service port, which becomes the
 * result. When the filter's member is cached locally, the new port takes over the cached port's
 * ZS_LIST and replaces it in the stored member.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;
import com.prirevan.gooddriver.session.JsonListParser;

public class GetUserServicePortTask extends ApiBaseTask {

    private ServiceStatusFilter filter = null;

    public GetUserServicePortTask(ServiceStatusFilter filter) {
        super("GooddriverServices/GetUserServicePort");

        this.filter = filter;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String data = postData(filter.toJson());

        SERVICE_PORT servicePort = JsonListParser.parseObject(data, SERVICE_PORT.class);
        if (servicePort != null) {
            SERVICE_MEMBER serviceMember = CspMainDatabaseAgent.getServiceMember(filter.getMbId());
            if (serviceMember != null) {
                // The list is read from the cached port before setSERVICE_PORT replaces that port.
                servicePort.setZS_LIST(serviceMember.getSERVICE_PORT().getZS_LIST());

                serviceMember.setSERVICE_PORT(servicePort);
                CspMainDatabaseAgent.addServiceMember(serviceMember);
            }

            setParseResult(servicePort);

            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
