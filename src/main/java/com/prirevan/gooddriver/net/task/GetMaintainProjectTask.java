/*
 * Fetches a vehicle's maintenance projects with their cycles, and caches the raw reply per vehicle
 * through MaintainProjectStore.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.MaintainProjectStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_PROJECT;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

/**
 * 根据车和用户获取保养项目
 */
public class GetMaintainProjectTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetMaintainProjectTask(USER_VEHICLE vehicle) {
        super("MaintainServices/GetUserMaintainProjectWithCycle/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        ArrayList<USER_MAINTAIN_PROJECT> list = JsonListParser.parseList(data, USER_MAINTAIN_PROJECT.class);
        if (list != null) {
            // The raw reply string is cached, not a re-serialization of the parsed list. It is
            // saved only after the reply parses, so unparsable data never replaces the cache.
            MaintainProjectStore.saveMaintainProjects(vehicle.getUV_ID(), data);
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
