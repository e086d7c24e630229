/*
 * Reports an activity or message interaction for integral points and records a matching local
 * statistic. The request's type picks both the endpoint and the local follow-up. The follow-up
 * runs whenever the server gives a clear true or false answer.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.cache.activity.StatisRecord;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.LogHelper;

public class ServiceStatisTask extends ApiBaseTask {
    /**
     * Types 1 and 2 share one endpoint, while 3, 4 and 5 each have their own; any other type
     * yields null.
     */
    private static String getGoodIntegralUrl(int tpye) {
        switch (tpye) {
            case 1:
            case 2:
                return "IntegralServices/ActivityGoodIntegral";
            case 3:
                return "IntegralServices/HXMessageGoodIntegral";
            case 5:
                return "IntegralServices/HXMessageIntegral";
            case 4:
                return "IntegralServices/UsedTicketGoodIntegral";
            default:
                return null;
        }
    }

    private TypedServiceQuery request;

    public ServiceStatisTask(TypedServiceQuery request) {
        super(getGoodIntegralUrl(request.getType()));
        this.request = request;
    }

    /**
     * Type 3 writes a kind-1 record and type 5 a kind-2 record, both with the same ids. Type 4
     * marks the notice with the domain id as liked, and types 1 and 2 record nothing. The extra id
     * is stored as the record's time.
     */
    private void recordStatis() {
        switch (request.getType()) {
            case 1:
            case 2:
                return;
            case 3: {
                StatisRecord statisRecord = new StatisRecord(1);
                statisRecord.setUserId(request.getUserId());
                statisRecord.setUvId(request.getUserVehicleId());
                statisRecord.setSpId(request.getSpId());
                statisRecord.setMbId(request.getMbId());
                statisRecord.setUuId(request.getUserUnitId());
                statisRecord.setLinkId(request.getDomainId());
                statisRecord.setTime(request.getExtraId());
                CacheDatabaseAgent.addStatis(statisRecord);
            }
            return;
            case 5: {
                StatisRecord statisRecord = new StatisRecord(2);
                statisRecord.setUserId(request.getUserId());
                statisRecord.setUvId(request.getUserVehicleId());
                statisRecord.setSpId(request.getSpId());
                statisRecord.setMbId(request.getMbId());
                statisRecord.setUuId(request.getUserUnitId());
                statisRecord.setLinkId(request.getDomainId());
                statisRecord.setTime(request.getExtraId());
                CacheDatabaseAgent.addStatis(statisRecord);
            }
            return;
            case 4: {
                CspMainDatabaseAgent.markNoticeLiked(request.getDomainId());
            }
            return;
        }
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = postData(request.toJson());

        LogHelper.d("ServiceStatisAddTask", "post:" + getUrl() + ",return:" + result);

        // A false result still counts as a completed call: the parse result is false and the local
        // record is still written. Only a reply that is neither true nor false returns null and
        // skips recording.
        if (ApiResult.isTrue(result)) {
            setParseResult(true);
        } else if (ApiResult.isFalse(result)) {
            setParseResult(false);
        } else {
            return null;//失败
        }

        // This runs after the server reply, so nothing is recorded if postData throws.
        recordStatis();

        return TaskStatus.SUCCEED;
    }
}
