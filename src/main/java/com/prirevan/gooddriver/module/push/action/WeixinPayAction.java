/*
 * Handles a pushed payment result for a firmware feature. UPR_ID, UPR_STATE and DFF_ID are read
 * and written through the PushAction hooks. When uprState is 1, execute starts
 * UpdatePurchaseRecordTask with a PrepayRecord and the matching FirmwareFeature. WeixinPayCallback
 * then broadcasts this action when the task reports true.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.PrepayRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.firmware.UpdatePurchaseRecordTask;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPayAction extends PushAction {

    /**
     * All three start at 0 and keep their value when their key is absent.
     */
    private int uprId = 0;
    private int uprState = 0;
    private int dffId = 0;

    public int getDffId() {
        return dffId;
    }

    public int getUprId() {
        return uprId;
    }

    public int getUprState() {
        return uprState;
    }

    @Override
    void _fromJson(JSONObject json) {
        uprId = JsonModel.getInt(json, "UPR_ID", uprId);
        uprState = JsonModel.getInt(json, "UPR_STATE", uprState);
        dffId = JsonModel.getInt(json, "DFF_ID", dffId);
    }

    @Override
    void _toJson(JSONObject json) {
        try {
            json.put("UPR_ID", uprId);
            json.put("UPR_STATE", uprState);
            json.put("DFF_ID", dffId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute(Context context) {
        USER_VEHICLE userVehicle = VehicleController.getVehicleById(getUV_ID());
        // Only uprState 1 goes on; any other state, or a UV_ID with no known vehicle, ends here
        // without starting a task.
        if (userVehicle == null || uprState != 1) return;
        FirmwareFeature featureKey = FirmwareFeature.findFeature(userVehicle, dffId);
        // A dffId with no matching feature for this vehicle also stops here.
        if (featureKey == null) return;

        // The record carries only the user, the vehicle and uprId; the feature is passed to the
        // task separately.
        PrepayRecord purchaseRecord = new PrepayRecord();
        purchaseRecord.setUserId(getUserId());
        purchaseRecord.setVehicleId(getUV_ID());
        purchaseRecord.setId(uprId);

        final UpdatePurchaseRecordTask task = new UpdatePurchaseRecordTask(purchaseRecord, featureKey);
        task.start(new WeixinPayCallback(this, context));
    }


}
