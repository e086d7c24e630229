/*
 * Fetches a vehicle's maintenance data and spreads it over three places. The correction time and
 * current mileage go onto the vehicle, followed by a save and sync of the current user.
 * Next-maintenance items go into MaintainProjectStore, and recommendations go into
 * MaintainRecommendStore. Each part is updated only when it is present in the reply, and the
 * parsed data becomes the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.MaintainProjectStore;
import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_DATA;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * 获取保养建议
 */
public class GetMaintainWithCycleTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetMaintainWithCycleTask(USER_VEHICLE vehicle) {
        super("MaintainServices/GetUserMaintainWithCycle/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = getData();
        USER_MAINTAIN_DATA maintainData = JsonListParser.parseObject(data, USER_MAINTAIN_DATA.class);
        if (maintainData != null) {
            // 更新车辆信息
            USER_MAINTAIN_VEHICLE userMaintainVehicle = maintainData.getUSER_VEHICLE();
            if (userMaintainVehicle != null) {
                // The vehicle passed in is changed in place before the current user is saved and
                // synced.
                vehicle.setUV_CORRECTIONTIME(userMaintainVehicle.getUV_CORRECTIONTIME());
                vehicle.setUV_CURRENT_MILEAGE(userMaintainVehicle.getUV_CURRENT_MILEAGE());
                UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
            }
            // 更新保养建议
            if (maintainData.getUSER_MAINTAIN_NEXTs() != null) {
                // This list is re-serialized with JsonHelper before caching, so it is stored in
                // the same per-vehicle slot that GetMaintainProjectTask fills with raw reply text.
                MaintainProjectStore.saveMaintainProjects(vehicle.getUV_ID(), JsonHelper.toJson(maintainData.getUSER_MAINTAIN_NEXTs()));
            }
            // 更新推荐列表
            if (maintainData.getUSER_MAINTAIN_RECOMMEND() != null) {
                MaintainRecommendStore.saveMaintainRecommend(vehicle.getUV_ID(), JsonHelper.toJson(maintainData.getUSER_MAINTAIN_RECOMMEND()));
            }
            setParseResult(maintainData);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
