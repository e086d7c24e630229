/*
 * Fetches a vehicle's condition, with the user id and vehicle id in the path. The detection result
 * is saved under the vehicle id, and any route trouble is passed to
 * RouteTroubleManager.addUploadTrouble. The parsed detail is returned as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.cache.user.DetectingStore;
import com.prirevan.gooddriver.json.drivesetting.record.RouteTroubleDetail;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

public class VehicleConditionTask extends ServiceTask
{
    /**
     * Kept apart from the URL because the detection store needs the id as a key once the reply
     * arrives.
     */
    private int vehicleId;

    private VehicleConditionTask(int userId, int vehicleId)
    {
        super("UserServices/GetUserVehicleCondition/" + userId + "/" + vehicleId);
        this.vehicleId = vehicleId;
    }

    public VehicleConditionTask(USER_VEHICLE uv)
    {
        // The vehicle must be non-null, since its ids are read before the private constructor
        // runs.
        this(uv.getU_ID(), uv.getUV_ID());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        RouteTroubleDetail data = JsonModel.parseObject(getData(), RouteTroubleDetail.class);
        if (data != null)
        {
            //检测记录
            DetectingStore.saveVehicleDetect(vehicleId, data.getDetectionResult());
            //添加行程故障单
            if (data.getRouteTrouble() != null)
                RouteTroubleManager.addUploadTrouble(data.getRouteTrouble());

            setParseResult(data);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
