/*
 * Updates selected fields of a user vehicle on the server by key and mirrors the same keys onto
 * the locally held vehicle, then saves the current user. doInBackgroundBusiness sends U_ID, UV_ID
 * and every entry of values, then calls updateLocalVehicle on success. doLocalTask performs only
 * the local update for type-two users.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class UpdateUserVehicleTask2 extends ServiceTask {
    private USER_VEHICLE vehicle = null;
    private Map<String, Object> values = null;

    public UpdateUserVehicleTask2(USER_VEHICLE vehicle, Map<String, Object> values) {
        super("UserServices/UpdUserVehicleByKey");
        this.vehicle = vehicle;
        this.values = values;
    }

    /**
     * Applies values by reflection to the controller's vehicle with the same UV_ID. A key equal to
     * a declared field name K calls setK with that field's type. Keys with no matching field are
     * ignored. A missing setter or a type mismatch is printed and skipped, so one bad key does not
     * stop the others.
     */
    private void updateLocalVehicle() {
        {
            USER_VEHICLE temp_vehicle = VehicleController.getVehicleById(vehicle.getUV_ID());
            Field[] temp_fields = USER_VEHICLE.class.getDeclaredFields();
            for (String key : values.keySet()) {
                for (Field field : temp_fields) {
                    if (field.getName().equals(key)) {
                        try {
                            Method method = USER_VEHICLE.class.getMethod("set" + key, field.getType());
                            method.invoke(temp_vehicle, values.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
        // The current user is saved and synced after the loop, whether or not any setter
        // succeeded.
        UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", vehicle.getU_ID());
        jsonObject.put("UV_ID", vehicle.getUV_ID());
        for (String key : values.keySet())
            jsonObject.put(key, values.get(key));
        String data = postData(jsonObject.toString());
        if (ApiResult.isTrue(data)) {
            updateLocalVehicle();
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask() {
        // Type-two users get only the local update, with no server call.
        if (UserHelper.isTypeTwoUser()) {
            updateLocalVehicle();
            return TaskStatus.SUCCEED;
        }
        return super.doLocalTask();
    }
}
