/*
 * Fetches one page of a vehicle's capture photos and merges it into the local capture database.
 * CaptureListParams builds the request. A capture id of 0 makes the task delete all local captures
 * of that vehicle before adding the page, so that page replaces the store while pages with a
 * positive id are appended.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.capture.UserPhoto;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureListOfVehicleTask extends ServiceTask {

    private CaptureListParams params;

    public CaptureListOfVehicleTask(CaptureListParams p) {
        super("UserServices/GetUserCaptureListOfVehicle");
        params = p;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = postData(params.toJson());

        List<UserPhoto> userPhotoList = JsonModel.parseList(result, UserPhoto.class);
        if (userPhotoList == null)
            return null;
        // Deletion happens only after a list has parsed, so a failed parse leaves the old local
        // data in place. A negative capture id neither deletes nor sends UC_ID.
        if (params.getCaptureId() == 0) {
            // 清空所有数据
            CaptureDatabaseAgent.deleteByVehicle(params.getUV_ID());
        }
        CaptureDatabaseAgent.addCaptureList(userPhotoList);
        setParseResult(userPhotoList);
        return TaskStatus.SUCCEED;
    }

    /**
     * Request fields for one page query. The getters feed the task's check for capture id 0 and
     * its vehicle id for deletion.
     */
    public static class CaptureListParams extends FlagEntity {
        /**
         * 记录 ID
         */
        private int captureId;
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
        private int size = 50;

        public void setSize(int size) {
            this.size = size;
        }

        public void setCaptureId(int captureId) {
            this.captureId = captureId;
        }

        public int getCaptureId() {
            return captureId;
        }

        public void setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUV_ID() {
            return vehicleId;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("U_ID", userId);
                json.put("UV_ID", vehicleId);
                // Optional keys: with capture id 0 and the default size, the body holds U_ID,
                // UV_ID and SIZE 50. A size of 0 or less leaves SIZE out.
                if (captureId > 0) {
                    json.put("UC_ID", captureId);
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
