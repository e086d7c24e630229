/*
 * Loads a vehicle's trouble-code ignore list, addressed by the vehicle's U_ID and UV_ID in the
 * URL. The parsed list is stored in the local ignore cache under UV_ID and returned as the parse
 * result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import java.util.List;

/**
 * 获取某辆车的故障码失效码列表
 */
public class TroubleCodeIgnoreListTask extends ServiceTask
{
    private USER_VEHICLE vehicle = null;

    public TroubleCodeIgnoreListTask(USER_VEHICLE vehicle)
    {
        super("OBDServices/getTroubleCodeIgnore/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        List<TroubleCodeRecord> list = JsonModel.parseList(getData(), TroubleCodeRecord.class);
        // An empty list still counts as success and is passed to the cache; only a failed parse
        // returns null.
        if (list != null)
        {
            RouteTroubleManager.addIgnoreList(vehicle.getUV_ID(), list);
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
