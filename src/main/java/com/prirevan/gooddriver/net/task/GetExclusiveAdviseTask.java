/*
 * Fetches an exclusive advice notice for a paged query, stores it in the local notice database and
 * sets it as the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.capture.PagedQuery;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.JsonListParser;

public class GetExclusiveAdviseTask extends ApiBaseTask{
	private PagedQuery request = null;

    public GetExclusiveAdviseTask(PagedQuery request) {
        super("GooddriverServices/GetExclusiveAdvise");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
    	try{
	        String data = postData(request.toJson());
	        SERVICE_NOTICE notice = JsonListParser.parseObject(data, SERVICE_NOTICE.class);
	        // A response that does not parse into a notice returns null without touching the
	        // database.
	        if(notice != null){
	        	CspMainDatabaseAgent.addServiceNotice(notice);
	        	setParseResult(notice);
	        	return TaskStatus.SUCCEED;
	        }
	        return null;
    	} catch (final ApiResultException e) {
            if (e.getResult().isLoginExpired())
            	return TaskStatus.SUCCEED;
            throw e;
        }
    }

}
