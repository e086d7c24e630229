/*
 * Fetches a page of a vehicle's deep-check cleaning history and merges it into ClearHistoryAgent.
 * A check id of 0 causes the vehicle's uploaded history to be deleted locally before the new
 * records are added. With a positive check id the records are only appended. ClearHistoryQuery
 * builds the body through chained setters.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.check.clear.ClearHistoryAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.FlagEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepCheckClearHistoryListTask extends ServiceTask {
    private ClearHistoryQuery params;

    public DeepCheckClearHistoryListTask(ClearHistoryQuery p) {
        super("UserServices/GetDeepCheckClearHistoryList");
        params = p;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = postData(params.toJson());

        List<CheckRecord> records = JsonModel.parseList(result, CheckRecord.class);
        if (records == null)
            return null;
        // Runs only after a non-null parse, so a failed fetch keeps the existing local history.
        if (params.getCheckId() == 0) {
            // 清空
            ClearHistoryAgent.deleteUploadHistory(params.getUV_ID());
        }
        ClearHistoryAgent.addHistories(records);
        setParseResult(records);
        return TaskStatus.SUCCEED;
    }

    /**
     * Query fields whose setters return this for chaining, for example new
     * ClearHistoryQuery().setVehicle(uv).setCheckId(0).
     */
    public static class ClearHistoryQuery extends FlagEntity {
        /**
         * 记录 ID
         */
        private int checkId;
        /**
         * 用户ID
         **/
        private int userId;
        /**
         * 车辆ID
         **/
        private int vehicleId;
        /**
         * 分页大小
         */
        private int size = 10;

        public ClearHistoryQuery setCheckId(int checkId) {
            this.checkId = checkId;
            return this;
        }

        /**
         * Copies both ids from the vehicle at call time, so later changes to the vehicle are not
         * seen. A null vehicle throws NullPointerException.
         */
        public ClearHistoryQuery setVehicle(USER_VEHICLE userVehicle) {
            this.userId = userVehicle.getU_ID();
            this.vehicleId = userVehicle.getUV_ID();
            return this;
        }

        public ClearHistoryQuery setSize(int size) {
            this.size = size;
            return this;
        }

        public int getCheckId() {
            return checkId;
        }

        public int getUV_ID() {
            return vehicleId;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("U_ID", userId);
                json.put("UV_ID", vehicleId);
                // With check id 0 and the default size, the body holds U_ID, UV_ID and SIZE 10.
                // DCCH_ID is added only for positive ids.
                if (checkId > 0) {
                    json.put("DCCH_ID", checkId);
                }
                if (size > 0) {
                    json.put("SIZE", size);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
