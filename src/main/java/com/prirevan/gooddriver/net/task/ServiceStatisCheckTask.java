/*
 * Checks with the integral service whether a typed action has earned points. The type picks the
 * endpoint: types 1 and 2 share one, while 3 and 4 each have their own. doLocalTask answers types
 * 3 and 4 from local records when it can and otherwise defers to the base class. A network answer
 * for those types is recorded locally by recordIntegral.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.activity.CacheDatabaseAgent;
import com.prirevan.gooddriver.cache.activity.StatisRecord;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_NOTICE;
import com.prirevan.gooddriver.capture.TypedServiceQuery;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

/**
 * 有积分的统计
 *
 */
public class ServiceStatisCheckTask extends ApiBaseTask {
    /**
     * Any type other than 1 to 4 gives a null path, which is passed to the base constructor as it
     * is.
     */
    private static String getServiceUrl(int type) {
        switch (type) {
            case 1:
            case 2:
                return "IntegralServices/CheckActivityGoodIntegral";
            case 3:
                return "IntegralServices/CheckHXMessageGoodIntegral";
            case 4:
                return "IntegralServices/CheckUsedTicketGoodIntegral";
        }
        return null;
    }

    private TypedServiceQuery statis = null;

    public ServiceStatisCheckTask(TypedServiceQuery statis) {
        super(getServiceUrl(statis.getType()));
        this.statis = statis;
    }

    /**
     * Type 3 stores a StatisRecord built from the query, with the extra id used as the time. Type
     * 4 marks the notice with the domain id as liked. Types 1 and 2 record nothing.
     */
    private void recordIntegral() {
        switch (statis.getType()) {
            case 1:
            case 2:
                break;
            case 3: {
                StatisRecord record = new StatisRecord(1);
                record.setUserId(statis.getUserId());
                record.setUvId(statis.getUserVehicleId());
                record.setSpId(statis.getSpId());
                record.setMbId(statis.getMbId());
                record.setUuId(statis.getUserUnitId());
                record.setLinkId(statis.getDomainId());
                record.setTime(statis.getExtraId());
                CacheDatabaseAgent.addStatis(record);
            }
            break;
            case 4: {
                CspMainDatabaseAgent.markNoticeLiked(statis.getDomainId());
            }
            break;
        }
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(statis.toJson());
        LogHelper.d("ServiceStatisCheckTask", "post:" + getUrl() + ",return:" + data);
        // The mapping is inverted: a true reply sets false, while a false reply sets true and
        // records the action locally. Any other reply returns null with no result set.
        if (ApiResult.isTrue(data)) {
            setParseResult(false);
        } else if (ApiResult.isFalse(data))
        {
            setParseResult(true);
            recordIntegral();
        }
        else
        {
            return null;
        }
        return TaskStatus.SUCCEED;
    }

    @Override
    protected TaskStatus doLocalTask() {
        switch (statis.getType()) {
            case 1:
            case 2:
                break;
            case 3: {
                StatisRecord record = CacheDatabaseAgent.getStatisType1(statis.getMbId(), statis.getUserUnitId());
                // Type 3 is answered locally only when a stored record exists for the same mb id
                // and unit id and its time falls on the same day as the query's extra id.
                if (record != null && DateUtils.isSameDay(statis.getExtraId(), record.getTime())) {
                    setParseResult(true);
                    return TaskStatus.SUCCEED;
                }
            }
            break;
            case 4: {
                SERVICE_NOTICE notice = CspMainDatabaseAgent.getServiceNotice(statis.getDomainId());
                if (notice != null) {
                    // A like state of -1 gives false and 1 gives true. Any other state, or a
                    // missing notice, falls through to the base class.
                    switch (notice.getLikeState()) {
                        case -1:
                            setParseResult(false);
                            return TaskStatus.SUCCEED;
                        case 1:
                            setParseResult(true);
                            return TaskStatus.SUCCEED;
                    }
                }
            }
            break;
        }
        return super.doLocalTask();
    }
}
