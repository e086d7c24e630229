/*
 * Downloads performance records for the given vehicle's user page by page, then replaces that
 * vehicle's local records with them.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户车辆性能请求任务
 */
public class UserVehiclePerformRequest extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public UserVehiclePerformRequest(USER_VEHICLE vehicle) {
        // The ? in the path stands for the last record id fetched so far and is replaced on every
        // page request.
        super("UserServices/GetUserVehiclePerform/" + vehicle.getU_ID() + "/?/0/10/1");

        this.vehicle = vehicle;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        HttpTask.TaskStatus rTS = null;
        // 分页多次请求
        int last_uvp_id = 0;
        List<USER_VEHICLE_PERFORM> mUVPList = null;
        while (true) {
            List<USER_VEHICLE_PERFORM> mActionUVPList = JsonListParser.parseList(getData(getUrl().replace("?", last_uvp_id + "")), USER_VEHICLE_PERFORM.class);
            // If the first page fails to parse, mUVPList stays null and the task returns null
            // without touching local data.
            if (mActionUVPList == null) break;
            if (mUVPList == null) mUVPList = new ArrayList<>();
            if (mActionUVPList.isEmpty()) {
                break;
            }
            mUVPList.addAll(mActionUVPList);

            // A page shorter than 10, the page size in the path, ends paging, so 23 records arrive
            // as pages of 10, 10 and 3.
            if (mActionUVPList.size() < 10) break;
            last_uvp_id = mActionUVPList.get(mActionUVPList.size() - 1).getUVP_ID();
        }

        if (mUVPList != null) {
            // The vehicle's local records are deleted first, and the deleted count is kept for the
            // comparison below.
            int localRecordCount = VehiclePerformRecordTableOperation.deleteRecordsByVehicle(vehicle.getUV_ID());
            if (mUVPList.isEmpty()) {
                if (localRecordCount > 0) {
                    setParseResult(VehiclePerformRecordTableOperation.getRecords(vehicle.getUV_ID()));

                    rTS = HttpTask.TaskStatus.SUCCEED;
                }
            } else {
                // 添加或者更新到本地
                int result = VehiclePerformRecordTableOperation.updateOrInsertRecords(mUVPList);
                // Stored records are reloaded as the parse result only when rows were written or
                // the count differs from what was deleted.
                if (result > 0 || mUVPList.size() != localRecordCount) {
                    setParseResult(VehiclePerformRecordTableOperation.getRecords(vehicle.getUV_ID()));
                }
            }
            rTS = HttpTask.TaskStatus.SUCCEED;
        }

        return rTS;
    }

}
