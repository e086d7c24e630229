/*
 * Confirms a firmware purchase after payment: it posts the prepay record's id, user and vehicle
 * with the feature id, and turns a true or false reply into a Boolean result. A true reply also
 * creates the local purchase record through PurchaseRecordFactory; a null reply, or one that is
 * neither true nor false, returns null.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.PrepayRecord;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class UpdatePurchaseRecordTask extends FirmwareServiceTask {

    private FirmwareFeature firmware;
    private PrepayRecord record;

    public UpdatePurchaseRecordTask(PrepayRecord prepayRecord, FirmwareFeature firmware) {
        super("FirmwareServices/UpdatePurchaseRecordAfterPay");

        this.firmware = firmware;
        this.record = prepayRecord;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UPR_ID", record.getId());
        jsonObject.put("U_ID", record.getUserId());
        jsonObject.put("UV_ID", record.getUV_ID());
        jsonObject.put("DFF_ID", firmware.getId());
        String back = postData(jsonObject.toString());
        if (back != null) {
            boolean isTrue;
            if (ApiResult.isTrue(back)) {
                isTrue = true;
                // The local purchase record is created only on a true reply.
                PurchaseRecordFactory.createPurchaseRecord(record.getUV_ID(), firmware);
            } else if (ApiResult.isFalse(back)) {
                isTrue = false;
            } else {
                return null;
            }
            // A false reply is still a SUCCEED, with false as the result.
            setParseResult(isTrue);
        } else {
            return null;
        }
        return TaskStatus.SUCCEED;
    }
}
