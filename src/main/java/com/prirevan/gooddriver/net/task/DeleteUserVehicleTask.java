/*
 * Deletes the vehicle on the server, then removes the first cached vehicle with the same UV_ID
 * from the current user and saves and syncs the user. A reply that is not true returns null and
 * leaves the cache as it is.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.List;

import org.json.JSONObject;

public class DeleteUserVehicleTask extends ServiceTask
{
    private USER_VEHICLE userVehicle = null;

    public DeleteUserVehicleTask(USER_VEHICLE userVehicle)
    {
        super("UserServices/DeleteUserVehicle");

        this.userVehicle = userVehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("U_ID", userVehicle.getU_ID());
        jsonObject.put("UV_ID", userVehicle.getUV_ID());
        if (!ApiResult.isTrue(postData(jsonObject.toString())))
            return null;

        // 删除持有车辆
        USER user = UserHelper.getCurrentUser();
        // With no current user, the server deletion still ends in SUCCEED. When a user exists, it
        // is saved even if no vehicle matched.
        if (user != null)
        {
            List<USER_VEHICLE> userVehicles = user.getUSER_VEHICLEs();
            for (int i = 0; i < userVehicles.size(); i++) {
                // This local shadows the field, so the comparison names this.userVehicle
                // explicitly.
                USER_VEHICLE userVehicle = userVehicles.get(i);
                if (userVehicle.getUV_ID() == this.userVehicle.getUV_ID()) {
                    userVehicles.remove(i);
                    break;
                }
            }
            UserHelper.saveAndSyncUser(user);
        }

        return TaskStatus.SUCCEED;
    }
}
