/*
 * Fetches a service membership card for the filter. When a cached service member with the filter's
 * member id exists, the card is attached to it and the member is written back to the main cache.
 * The card becomes the parse result, and a reply that does not parse ends the task with null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_CARD;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.session.JsonListParser;

/**
 * 获取服务会员卡信息
 */
public class GetMembershipCardTask extends ApiBaseTask
{
    private ServiceFilter filter = null;

    public GetMembershipCardTask(ServiceFilter filter)
    {
        super("GooddriverServices/GetMembershipCard");
        this.filter = filter;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String value = postData(this.filter.toJson());
        SERVICE_CARD serviceCard = JsonListParser.parseObject(value, SERVICE_CARD.class);
        if (serviceCard == null) return null;
        // With no cached member, the card is only returned, not stored.
        SERVICE_MEMBER serviceMember = CspMainDatabaseAgent.getServiceMember(this.filter.getMbId());
        if (serviceMember != null)
        {
            serviceMember.setSERVICE_CARD(serviceCard);
            CspMainDatabaseAgent.addServiceMember(serviceMember);
        }
        setParseResult(serviceCard);
        return TaskStatus.SUCCEED;
    }
}
