/*
 * Asks the server to drop a vehicle's trouble-code ignore. Only when the reply reads as true does
 * it remove the same record from the local ignore cache; otherwise it returns null and the cache
 * is untouched.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.net.callback.ApiResult;

/**
 * 删除某辆车某个故障码的忽略
 */
public class DelTroubleCodeIgnoreTask extends ServiceTask
{
    private TroubleCodeRecord troubleCode = null;

    public DelTroubleCodeIgnoreTask(TroubleCodeRecord troubleCode)
    {
        super("OBDServices/DelTroubleCodeIgnore");
        this.troubleCode = troubleCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        if (ApiResult.isTrue(postData(troubleCode.toJson())))
        {
            RouteTroubleManager.deleteIgnore(troubleCode);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
