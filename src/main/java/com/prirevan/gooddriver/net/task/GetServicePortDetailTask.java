/*
 * Fetches one service port by the id carried in the url path and returns it as the parse result
 * when the reply parses to an object; otherwise the status is null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.SERVICE_PORT;
import com.prirevan.gooddriver.session.JsonListParser;

public class GetServicePortDetailTask extends ApiBaseTask {

    public GetServicePortDetailTask(final long zsid) {
        super("GooddriverServices/GetServicePortDetail/" + zsid);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String data = getData();

        SERVICE_PORT servicePort = JsonListParser.parseObject(data, SERVICE_PORT.class);
        if (servicePort != null) {
            setParseResult(servicePort);

            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
