/*
 * Binds a head-up display device, identified by its mark code, to a user vehicle on the server.
 * The returned device is copied onto the given vehicle object and onto the matching vehicle in the
 * current user's list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;

//抬头显示

public class BindHudDeviceTask extends ServiceTask {

    private USER_VEHICLE vehicle;
    private String markCode = null;

    public BindHudDeviceTask(USER_VEHICLE vehicle, String markCode) {
        super("DeviceServices/BindHudDevice");
        this.vehicle = vehicle;
        this.markCode = markCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("A_USE_ID", vehicle.getU_ID());//取得用户ID

        json.put("UV_ID", vehicle.getUV_ID());
        json.put("D_MARK_CODE", markCode);

        DEVICE device = JsonListParser.parseObject(postData(json.toString()), DEVICE.class);
        if (device != null) {
            vehicle.setHUD(device);
            // The device is also set on the first vehicle in the current user's list with the same
            // UV_ID, because the passed object is updated separately; nothing is saved or synced
            // here.
            for (USER_VEHICLE uvTmp : UserHelper.getCurrentUser().getUSER_VEHICLEs()) {
                if (uvTmp.getUV_ID() == vehicle.getUV_ID()) {
                    uvTmp.setHUD(device);
                    break;
                }
            }
            setParseResult(device);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
