/*
 * Sends one sub-health record for a user's vehicle to the AddSubHealthy service. The nested
 * SubHealthyData is filled through chained setters, and its toJson(JSONObject) override writes
 * each field under the service's upper-case key. doInBackgroundBusiness posts the JSON text that
 * this.data.toJson() produces and reports SUCCEED only when ApiResult.isTrue accepts the reply.
 */
package com.prirevan.gooddriver.net.task;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class AddSubHealthyTask extends ApiBaseTask {
    /**
     * Must be set before the task runs, because doInBackgroundBusiness dereferences it without a
     * check.
     */
    private SubHealthyData data = null;

    public AddSubHealthyTask(SubHealthyData data) {
        super("GooddriverServices/AddSubHealthy");
        this.data = data;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // The local String named data shadows the field: this.data is the record being sent, and
        // data is the raw reply.
        String data = postData(this.data.toJson());
        if (ApiResult.isTrue(data)) return TaskStatus.SUCCEED;
        // Any reply that ApiResult.isTrue rejects yields null instead of a status.
        return null;
    }

    /**
     * Each setter returns this, so a record can be built in one chained expression.
     */
    public static class SubHealthyData extends FlagEntity{
        private int userId = 0;
        private int uvId = 0;
        /**
         * time, code and json stay null until they are set, while the numeric fields start at 0.
         */
        private Date time;
        private float longitude = 0;
        private float latitude = 0;
        private String code;
        private String json;
        private int status;

        public SubHealthyData setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public SubHealthyData setUvId(int uvId) {
            this.uvId = uvId;
            return this;
        }

        public SubHealthyData setTime(Date time) {
            this.time = time;
            return this;
        }

        public SubHealthyData setLongitude(float longitude) {
            this.longitude = longitude;
            return this;
        }

        public SubHealthyData setLatitude(float latitude) {
            this.latitude = latitude;
            return this;
        }

        public SubHealthyData setCode(String code) {
            this.code = code;
            return this;
        }

        public SubHealthyData setJson(String json) {
            this.json = json;
            return this;
        }

        public SubHealthyData setStatus(int status) {
            this.status = status;
            return this;
        }

        @Override
        protected void toJson(JSONObject jsonObject) {
            // If any put throws JSONException, the keys after it are skipped and the object keeps
            // only the ones already written.
            try {
                jsonObject.put("U_ID", userId);
                jsonObject.put("UV_ID", uvId);
                jsonObject.put("VRSC_CODE", code);
                // The time goes through JsonModel.putTime rather than put, so its wire format is
                // decided there.
                JsonModel.putTime(jsonObject, "VRSC_TIME", time);
                jsonObject.put("VRSC_LNG", longitude);
                jsonObject.put("VRSC_LAT", latitude);
                // VRSC_JSON is only written when a value was set, unlike the keys around it.
                if(json != null) jsonObject.put("VRSC_JSON", json);
                jsonObject.put("VRSC_STATUS", status);
            } catch (JSONException e) {

            }
        }
    }
}
