/*
 * Fetches a single message using the paged query, caches it in the local notice database and
 * returns it as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.capture.PagedQuery;
import com.prirevan.gooddriver.session.JsonListParser;

public class MessageDetailTask extends ApiBaseTask {
    private PagedQuery request = null;

    public MessageDetailTask(PagedQuery request) {
        super("GooddriverServices/GetMessageById");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(request.toJson());
        SERVICE_NOTICE notice = JsonListParser.parseObject(data, SERVICE_NOTICE.class);
        // The local cache is written only when the response parses into a notice; otherwise the
        // task returns null.
        if (notice != null) {
            CspMainDatabaseAgent.addServiceNotice(notice);
            setParseResult(notice);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
