/*
 * Fetches a service point and member record for the filter, merges in fields already held locally,
 * saves the merged member to the main database and returns it. The reply is one JSON object
 * holding SERVICE_PORT and MEMBER_BASEINFO entries, each read as text and parsed on its own.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.capture.ServiceStatusFilter;

import org.json.JSONObject;

public class GetSpAndMbTask extends ApiBaseTask {
    private ServiceStatusFilter params = null;

    public GetSpAndMbTask(ServiceStatusFilter params) {
        super("GooddriverServices/GetSpAndMb");
        this.params = params;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(params.toJson());
        JSONObject sJsonObject = new JSONObject(data);
        // getString throws JSONException when either key is absent, so a partial reply fails the
        // task instead of returning null.
        String SERVICE_PORT_json = sJsonObject.getString("SERVICE_PORT");
        String MEMBER_BASEINFO_json = sJsonObject.getString("MEMBER_BASEINFO");
        SERVICE_MEMBER result = JsonListParser.parseObject(MEMBER_BASEINFO_json, SERVICE_MEMBER.class);
        SERVICE_PORT result_port = JsonListParser.parseObject(SERVICE_PORT_json, SERVICE_PORT.class);
        if (null != result && null != result_port) {
            // These ids come from the request filter, not from the reply.
            result.setMB_ID(params.getMbId());
            result.setUV_ID(params.getUV_ID());
            result.setU_ID(params.getUserId());
            // 保留本地已有的说明、权益、备注和服务卡
            SERVICE_MEMBER servicemember = CspMainDatabaseAgent.getServiceMember(params.getMbId());
            // For a member already stored locally, the new service point's description, rights and
            // remark, and the member's service card, are taken from the stored copy, replacing
            // whatever the reply held.
            if (null != servicemember) {
                result_port.setSP_SERVICE_DESC(servicemember.getSERVICE_PORT().getSP_SERVICE_DESC());
                result_port.setSP_MEMBER_RIGHTS(servicemember.getSERVICE_PORT().getSP_MEMBER_RIGHTS());
                result_port.setSP_REMARK(servicemember.getSERVICE_PORT().getSP_REMARK());
                result.setSERVICE_CARD(servicemember.getSERVICE_CARD());
            }
            result.setSERVICE_PORT(result_port);
            CspMainDatabaseAgent.addServiceMember(result);
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
