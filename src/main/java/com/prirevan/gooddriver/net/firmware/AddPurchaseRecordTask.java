/*
 * Records the purchase of a firmware feature for a vehicle, either free or by coupon, posting the
 * user, vehicle, feature and device mark. A reply of literal true adds a record to the local store
 * through PurchaseRecordFactory and returns it as the parse result.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.f.firmware.FirmwareFeature;
import com.prirevan.gooddriver.f.firmware.VehicleFirmwareFunction;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import org.json.JSONObject;

public class AddPurchaseRecordTask extends FirmwareServiceTask {

    private USER_VEHICLE m_V;
    private String m_D_MARK_CODE;

    private FirmwareFeature firmwareFeature;
    private String couponCode;

    public AddPurchaseRecordTask(USER_VEHICLE v, String dMarkCode, FirmwareFeature firmwareFeature) {
        super("FirmwareServices/AddPurchaseRecordByFree");
        m_V = v;
        m_D_MARK_CODE = dMarkCode;
        this.firmwareFeature = firmwareFeature;
    }

    /**
     * The coupon variant calls a different endpoint and adds FC_CODE to the body.
     */
    public AddPurchaseRecordTask(USER_VEHICLE v, String dMarkCode, FirmwareFeature firmwareFeature, String couponCode) {
        super("FirmwareServices/AddPurchaseRecordByCoupon");
        m_V = v;
        m_D_MARK_CODE = dMarkCode;
        this.firmwareFeature = firmwareFeature;
        this.couponCode = couponCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", m_V.getU_ID());
        jsonObject.put("UV_ID", m_V.getUV_ID());
        jsonObject.put("DFF_ID", firmwareFeature.getId());
        jsonObject.put("D_MARK_CODE", m_D_MARK_CODE);
        // Only the coupon constructor sets couponCode, so the free request never sends FC_CODE.
        if (couponCode != null) jsonObject.put("FC_CODE", couponCode);

        String d;
        try {
            d = postData(jsonObject.toString());
            if (d == null) return null;
            // Any reply other than trimmed true, such as false, is treated as failure and returns
            // null.
            if (!ApiResult.isTrue(d)) return null;
        } catch (ApiResultException e) {
            // On the free endpoint only, code 20001 counts as success with a null result and no
            // cached record. The same code on a coupon request, or any other code, is rethrown.
            if (couponCode == null && e.getResult().getCode() == 20001) {
                setParseResult(null);
                return TaskStatus.SUCCEED;
            } else {
                throw e;
            }
        }

        // 已购买 加入缓存
        VehicleFirmwareFunction purchaseRecord = PurchaseRecordFactory.createPurchaseRecord(m_V.getUV_ID(), firmwareFeature);
        // The record is null when VehicleController has no vehicle for that id, and the task still
        // reports SUCCEED.
        setParseResult(purchaseRecord);
        return TaskStatus.SUCCEED;
    }
}
