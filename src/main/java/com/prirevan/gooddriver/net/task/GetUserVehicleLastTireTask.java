/*
 * Fetches a vehicle's last tire value through a path built from the user and vehicle ids. The
 * value is written to the given vehicle object and to the matching vehicle in the cached current
 * user, and that user is then synced. The raw string is the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

public class GetUserVehicleLastTireTask extends ServiceTask
{
    private USER_VEHICLE userVehicle;

    public GetUserVehicleLastTireTask(USER_VEHICLE userVehicle)
    {
        super("OBDServices/GetUserVehicleLastTire/" + userVehicle.getU_ID() + "/" + userVehicle.getUV_ID());
        this.userVehicle = userVehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            String lastTire = getData();
            if (lastTire == null) return null;
            userVehicle.setUV_LAST_TIRE(lastTire);
            //修改缓存
            USER cacheUser = UserHelper.getCurrentUser();
            if (cacheUser != null)
            {
                // The copy held by the cached user is found by id and updated separately from the
                // passed object; the user is synced only when that lookup finds it.
                USER_VEHICLE cacheUserVehicle = VehicleController.getVehicleById(this.userVehicle.getUV_ID());
                if (cacheUserVehicle != null)
                {
                    cacheUserVehicle.setUV_LAST_TIRE(lastTire);
                    UserHelper.saveAndSyncUser(cacheUser);
                }
            }
            setParseResult(lastTire);
            return TaskStatus.SUCCEED;
        }
        catch (com.prirevan.gooddriver.net.callback.ApiResultException e)
        {
            // An expired login counts as success with no result set; any other API error falls
            // through to return null.
            if (e.getResult().isLoginExpired()) return TaskStatus.SUCCEED;
        }
        return null;
    }
}
