/*
 * Tells the server to make one vehicle the user's default. On a true reply, it marks that vehicle
 * as default in the cached user's vehicle list and saves and syncs the user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;

public class SetDefaultUserVehicleTask extends ServiceTask
{
    private USER_VEHICLE userVehicle = null;

    public SetDefaultUserVehicleTask(USER_VEHICLE userVehicle)
    {
        super("UserServices/UpdDefaultUserVehicle");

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

        // 保存默认
        USER user = UserHelper.getCurrentUser();
        if (user != null)
        {
            // Every cached vehicle's flag is set, not only the new one's, so the previous default
            // is cleared. A UV_ID missing from the list leaves no vehicle marked default.
            for (USER_VEHICLE item : user.getUSER_VEHICLEs())
                item.setDefault(item.getUV_ID() == userVehicle.getUV_ID());
            UserHelper.saveAndSyncUser(user);
        }

        return TaskStatus.SUCCEED;
    }
}
