/*
 * Fetches one page of service messages for the given query. The parsed list is stored in the main
 * cache database and returned as the parse result. A reply that does not parse returns null and
 * stores nothing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.capture.PagedQuery;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

/**
 * 获取消息 消息接口
 */

public class GetMessagesTask extends ApiBaseTask {

    private PagedQuery request = null;

    public GetMessagesTask(PagedQuery request)  {
        super("GooddriverServices/GetMessages");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String s = postData(request.toJson());
        ArrayList<SERVICE_NOTICE> serviceNotices = JsonListParser.parseList(s, SERVICE_NOTICE.class);//解析
        if (serviceNotices != null) {
            // Storing happens before the result is set, so if addServiceNotices throws, the task
            // ends without a parse result.
            CspMainDatabaseAgent.addServiceNotices(serviceNotices);//保存数据
            setParseResult(serviceNotices);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
