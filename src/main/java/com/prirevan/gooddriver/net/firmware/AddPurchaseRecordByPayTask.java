/*
 * Records a paid firmware feature purchase for a vehicle: it posts the user, vehicle, feature id,
 * price and mark code, parses the reply into a PrepayRecord and returns it. When the record's
 * state is 1, it also creates the local purchase record through PurchaseRecordFactory.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.PrepayRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

import org.json.JSONObject;

public class AddPurchaseRecordByPayTask extends FirmwareServiceTask {

    private USER_VEHICLE vehicle;
    private String markCode;
    private FirmwareFeature firmware;

    public AddPurchaseRecordByPayTask(USER_VEHICLE vehicle, String markCode, FirmwareFeature firmware) {
        super("FirmwareServices/AddPurchaseRecordByPay");

        this.vehicle = vehicle;
        this.markCode = markCode;
        this.firmware = firmware;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // vehicle and firmware must be non-null, because they are dereferenced without checks.
        jsonObject.put("U_ID", vehicle.getU_ID());
        jsonObject.put("UV_ID", vehicle.getUV_ID());
        jsonObject.put("DFF_ID", firmware.getId());
        jsonObject.put("DFF_PRICE", firmware.getPrice());
        jsonObject.put("D_MARK_CODE", markCode);

        String back = postData(jsonObject.toString());
        if (back != null) {
            PrepayRecord inPrepayRecord = JsonModel.parseObject(back, PrepayRecord.class);
            if (inPrepayRecord != null) {
                // Any other state still returns the record as a success, so callers must check the
                // state themselves.
                if (inPrepayRecord.getState() == 1) {
                    PurchaseRecordFactory.createPurchaseRecord(vehicle.getUV_ID(), firmware);
                }
                setParseResult(inPrepayRecord);
                return TaskStatus.SUCCEED;
            }
        }
        // A null or unparseable reply returns null.
        return null;
    }
}
