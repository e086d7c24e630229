/*
 * Posts device registration fields built by UpdateDeviceParams and succeeds only when the reply
 * reads as true. UpdateDeviceParams setters return the same object so calls can be chained. Its
 * toJson always writes U_ID and D_MARK_CODE, and writes the other fields only when they are set.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceTask extends ServiceTask {

    private UpdateDeviceParams builder = null;

    public UpdateDeviceTask(UpdateDeviceParams builder) {
        super("UserServices/UpdDevice");
        this.builder = builder;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        if (ApiResult.isTrue(postData(builder.toJson()))) {
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    /**
     * Every setter returns this, for example new
     * UpdateDeviceParams().setUserId(5).setMarkCode(code).
     */
    public static class UpdateDeviceParams extends FlagEntity {

        /**
         * encryptFlag and activeId default to 0, and productId is 0 unless set. 0 means not sent
         * for all three.
         */
        private int userId, encryptFlag = 0, productId, activeId = 0;
        private String markCode, macAddress, atiVersion;

        public UpdateDeviceParams setActiveId(int activeId) {
            this.activeId = activeId;
            return this;
        }

        public UpdateDeviceParams setAtiVersion(String atiVersion) {
            this.atiVersion = atiVersion;
            return this;
        }

        public UpdateDeviceParams setEncryptFlag(int encryptFlag) {
            this.encryptFlag = encryptFlag;
            return this;
        }

        public UpdateDeviceParams setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public UpdateDeviceParams setProductId(int productId) {
            this.productId = productId;
            return this;
        }

        public UpdateDeviceParams setMarkCode(String markCode) {
            this.markCode = markCode;
            return this;
        }

        public UpdateDeviceParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("U_ID", userId);
                // With org.json, putting a null markCode leaves D_MARK_CODE out of the object.
                json.put("D_MARK_CODE", markCode);
                // Only the exact value 1 is sent; any other value, such as 2, is left out as if
                // unset.
                if (encryptFlag == 1) {
                    json.put("D_ENCRYPT_FLAG", encryptFlag);
                }
                if (macAddress != null) { // 当前设备的MAC地址
                    json.put("D_MAC_ADDRESS", macAddress);
                }
                if (atiVersion != null) { // 设备固件版本
                    json.put("D_ATI_VERSION", atiVersion);
                }
                // activeId and productId are sent only when non-zero.
                if (0 != activeId) { // 激活码
                    json.put("D_ACTIVE_ID", activeId);
                }
                if (0 != productId) {
                    json.put("P_ID", productId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
