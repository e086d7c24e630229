/*
 * Asks the server for a vehicle's last stop. The returned station and stay time are written onto
 * both the passed vehicle and the cached copy with the same id, then the current user is saved.
 * The parsed stop info is tagged with the user and vehicle ids and returned as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.VehicleStay;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONObject;

public class LastCarStopInfoTask extends ServiceTask {
    private USER_VEHICLE uv = null;

    public LastCarStopInfoTask(USER_VEHICLE uv) {
        super("UserServices/getLastCarStopInfo");
        this.uv = uv;
    }


    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", uv.getU_ID());
        json.put("UV_ID", uv.getUV_ID());

        String result = postData(json.toString());

        VehicleStay carStayInfo = (VehicleStay) new VehicleStay().parseJson(result);
        if (carStayInfo == null)
            return null;
        uv.setUV_LAST_STATION(carStayInfo.getLastStation());
        uv.setUV_LAST_STAYTIME(carStayInfo.getLastStayTime());

        USER user = UserHelper.getCurrentUser();

        // The passed vehicle may be a different object from the cached one, so both are updated. A
        // vehicle missing from the cache is skipped, but the user is still saved.
        USER_VEHICLE saveUserVehicle = VehicleController.getVehicleById(uv.getUV_ID());
        if (saveUserVehicle != null) {
            saveUserVehicle.setUV_LAST_STATION(carStayInfo.getLastStation());
            saveUserVehicle.setUV_LAST_STAYTIME(carStayInfo.getLastStayTime());
        }
        UserHelper.saveAndSyncUser(user);

        carStayInfo.setUserId(uv.getU_ID());
        carStayInfo.setVehicleId(uv.getUV_ID());
        setParseResult(carStayInfo);

        return TaskStatus.SUCCEED;
    }
}
