/*
 * Fetches a vehicle's battery voltage history and converts each capture sample into a cache
 * VoltageRecord. It stores those records in the voltage database, then rereads up to pageSize
 * records for that vehicle from the database, sorted by time, to use as the result. The database,
 * not the raw reply, decides what is returned whenever that reread succeeds.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.voltage.VoltageDatabaseAgent;
import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.FlagEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBatteryVoltageHistoryTask extends ServiceTask {

    private BatteryVoltageHistoryParams params = null;

    public GetBatteryVoltageHistoryTask(BatteryVoltageHistoryParams params) {
        super("VehicleServices/GetBatteryVoltageHistorys");
        this.params = params;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(params.toJson());
        // Two different VoltageRecord classes are involved: the server reply parses into the
        // capture type, and fromSample converts each one into the cache type.
        List<com.prirevan.gooddriver.capture.VoltageRecord> sourceList = JsonModel.parseList(data, com.prirevan.gooddriver.capture.VoltageRecord.class);
        if (sourceList != null) {
            List<VoltageRecord> list = new ArrayList<>();
            for (com.prirevan.gooddriver.capture.VoltageRecord record : sourceList) {
                list.add(VoltageRecord.fromSample(record));
            }
            // Records are written before the read below, so freshly fetched data is part of what
            // the database returns.
            VoltageDatabaseAgent.insertVoltageList(list);
            // 从数据库取可用数据
            List<VoltageRecord> resultList = VoltageDatabaseAgent.getVoltages(params.getUV_ID(), params.getPageSize());
            // If the database read yields null, the result stays as the converted server records,
            // in reply order and unsorted.
            if (resultList != null) {
                VoltageRecord.sortByTime(resultList);
                list.clear();
                list.addAll(resultList);
            }
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    /**
     * 电压历史数据
     */
    public static class BatteryVoltageHistoryParams extends FlagEntity {
        // 用户ID
        private int userId = 0;
        // 用户车 ID
        private int uvId = 0;
        // 历史数据天数
        private int pageSize = 7;

        public BatteryVoltageHistoryParams setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public BatteryVoltageHistoryParams setUvId(int uvId) {
            this.uvId = uvId;
            return this;
        }

        public int getPageSize() {
            return pageSize;
        }

        public BatteryVoltageHistoryParams setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public int getUV_ID() {
            return uvId;
        }

        /**
         * The body keys are U_ID, UV_ID and PageSize. A JSONException is swallowed, so a failed
         * put only leaves that key out.
         */
        @Override
        protected void toJson(JSONObject job) {
            try {
                job.put("U_ID", userId);
                job.put("UV_ID", uvId);
                job.put("PageSize", pageSize);
            } catch (JSONException e) {
            }
        }

    }

}
