/*
 * Posts a trouble-code ignore for a vehicle. When the server replies with a positive id, the task
 * stamps that id and the current time on the record and adds it to the local ignore cache.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;

import java.util.Date;

/**
 * 给某辆车添加一个故障码失效
 */
public class AddTroubleCodeIgnoreTask extends ServiceTask
{
    private TroubleCodeRecord troubleCode = null;

    public AddTroubleCodeIgnoreTask(TroubleCodeRecord troubleCode)
    {
        super("OBDServices/AddTroubleCodeIgnore");
        this.troubleCode = troubleCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String troubleCodeId = postData(troubleCode.toJson());

        int tcId;
        try
        {
            // A reply that is not a whole number, including a null reply, becomes 0 and so counts
            // as failure; a reply of "57" gives id 57 and succeeds.
            tcId = Integer.parseInt(troubleCodeId);
        } catch (Exception e)
        {
            tcId = 0;
        }
        if (tcId > 0)
        {
            troubleCode.setTroubleCodeId(tcId);
            troubleCode.setAddTime(new Date());
            troubleCode.setLastTime(new Date());
            RouteTroubleManager.addIgnore(troubleCode);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
