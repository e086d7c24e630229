/*
 * Unbinds the rearview device from a user's vehicle on the service. On a true answer, it removes
 * the locally stored rearview entry for that vehicle.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

import org.json.JSONObject;

public class LogoutRearviewTask extends ServiceTask
{
    private USER_VEHICLE vehicle;

    public LogoutRearviewTask(USER_VEHICLE vehicle)
    {
        super("UserServices/LogoutRearviewDevice");
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        // A false answer returns null and keeps the local entry.
        boolean result = ApiResult.isTrue(postData(json.toString()));
        if(result)
        {
            CommonConfigStore.removeRearview(MainApp.mainApp, vehicle.getUV_ID());
            // The worker thread then blocks for three seconds before SUCCEED is reported.
            Thread.sleep(3 * 1000);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
