/*
 * Sends arbitrary vehicle parameters, given as a map of server field names to values, and on
 * success copies them onto the session's vehicle by reflection. Each key is sent as-is, with Date
 * values formatted as text. Locally, a key is applied only if USER_VEHICLE declares a field with
 * that exact name and a matching public setter.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.util.DateUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class VehicleParamUpdateTask extends ServiceTask {

    private HashMap<String, Object> params = null;
    private USER_VEHICLE vehicle = null;

    public VehicleParamUpdateTask(USER_VEHICLE vehicle, HashMap<String, Object> params) {
        super("UserServices/UpdUserVehicleParamesByKey");
        this.vehicle = vehicle;
        this.params = params;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        Set<String> keys = params.keySet();
        Object value = null;
        // Date values are sent in yyyy-MM-dd HH:mm:ss form; every other value goes into the JSON
        // unchanged. Keys that match no local field are still sent.
        for (String key : keys) {
            value = params.get(key);
            if (value instanceof Date) {
                value = DateUtils.formatDate((Date) value, "yyyy-MM-dd HH:mm:ss");
            }
            json.put(key, value);
        }

        if (ApiResult.isTrue(postData(json.toString()))) {//保存车辆数据成功
            // This local variable shadows the field, so from here on vehicle means the session
            // copy, not the object passed in.
            USER_VEHICLE vehicle = VehicleController.getVehicleById(this.vehicle.getUV_ID());
            if (vehicle != null) {
                Field[] fields = USER_VEHICLE.class.getDeclaredFields();
                for (String key : keys) {
                    for (Field field : fields) {
                        if (field.getName().equals(key)) {
                            try {
                                // The setter is looked up with the field's exact type and called
                                // with the original map value, not the formatted string. A failing
                                // key is printed and skipped without stopping the rest.
                                Method method = USER_VEHICLE.class.getMethod("set" + key, field.getType());
                                method.invoke(vehicle, params.get(key));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }

                // Example: an entry UV_CORRECTION_KILO mapped to 12000 sets that field by
                // reflection, then sets current mileage to 12000, parsed from the value's text,
                // and starts a maintenance update.
                if (keys.contains("UV_CORRECTION_KILO")) {
                    vehicle.setUV_CURRENT_MILEAGE(Integer.parseInt(params.get("UV_CORRECTION_KILO").toString()));

                    MaintainUpdateTask.MaintainRequest request = new MaintainUpdateTask.MaintainRequest();
                    request.setVehicle(vehicle);
                    request.setMaintainItem(false);
                    new MaintainUpdateTask(request).start();//保养数据更新
                }

                // The user is saved and synced once, after all keys are applied.
                UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
            }

            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
