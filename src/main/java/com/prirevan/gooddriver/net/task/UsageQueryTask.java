/*
 * Asks the server for the data usage of one user vehicle, tags the parsed DataUsage with the user
 * and vehicle ids, stores it and returns it as the parse result. API errors are handled by type.
 * An expired login clears the user's stored usage and still reports success. Code 100002 clears
 * the usage and rethrows, and any other code is simply rethrown.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.capture.DataUsage;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class UsageQueryTask extends ServiceTask {
    private USER_VEHICLE userVehicle = null;

    public UsageQueryTask(USER_VEHICLE userVehicle) {
        super("UserServices/QueryUsage");
        this.userVehicle = userVehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            JSONObject json = new JSONObject();
            json.put("U_ID", userVehicle.getU_ID());
            json.put("UV_ID", userVehicle.getUV_ID());
            final String resultJson = postData(json.toString());
            // A null reply or an unparsable DataUsage ends the task with null and leaves the store
            // untouched.
            if (resultJson == null) {
                return null;
            }
            DataUsage usage = (DataUsage) new DataUsage().parseJson(resultJson);
            if (usage == null) {
                return null;
            }
            // The ids come from the request vehicle, not from the response, so the stored entry is
            // always keyed to the vehicle that was queried.
            usage.setUserId(userVehicle.getU_ID());
            usage.setVehicleId(userVehicle.getUV_ID());
            UsageStore.saveUsage(usage);
            setParseResult(usage);
        } catch (final ApiResultException e) {
            // Reported as success, so callers see no error after the cached usage has been
            // dropped.
            if (e.getResult().isLoginExpired()) {
                UsageStore.clearUsage(userVehicle.getU_ID());
                return TaskStatus.SUCCEED;
            } else {
                if (e.getResult().getCode() == 100002) UsageStore.clearUsage(userVehicle.getU_ID());
                throw e;
            }
        }

        return TaskStatus.SUCCEED;
    }
}
