/*
 * Updates a user's driving details on the server and mirrors the same changes into the cached
 * current user. The request sends only fields holding a value, with zero and null meaning not set,
 * so one call can change any subset of location, driving years and mileage. The same not-set rule
 * decides which fields are copied into the cache after the server accepts the post.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdUserDrivingTask extends ServiceTask
{
    public static class UpdUserDrivingRequest extends FlagEntity
    {
        private int userId;

        public UpdUserDrivingRequest setUserId(int userId)
        {
            this.userId = userId;
            return this;
        }

        public int getUserId()
        {
            return this.userId;
        }

        /**
         * Zero means unset, so a real value of zero can be neither sent nor cached.
         */
        private int drivingYear = 0;

        public UpdUserDrivingRequest setDrivingYear(int drivingYear)
        {
            this.drivingYear = drivingYear;
            return this;
        }

        public int getDrivingYear()
        {
            return this.drivingYear;
        }

        private int drivingMileage = 0;

        public UpdUserDrivingRequest setDrivingMileage(int drivingMileage)
        {
            this.drivingMileage = drivingMileage;
            return this;
        }

        public int getDrivingMileage()
        {
            return this.drivingMileage;
        }

        private String location = null;

        public UpdUserDrivingRequest setLocation(String location)
        {
            this.location = location;
            return this;
        }

        public String getLocation()
        {
            return this.location;
        }

        @Override
        protected void toJson(JSONObject json)
        {
            try
            {
                // The user id is always written and the other keys only when set. Example: year 5,
                // mileage 0 and no location give only U_ID and U_DRIVING_YEAR.
                json.put("U_ID", getUserId());
                if (this.location != null) json.put("U_LOCATION", this.location);
                if (this.drivingYear != 0) json.put("U_DRIVING_YEAR", this.drivingYear);
                if (this.drivingMileage != 0) json.put("U_DRIVING_MILEAGE", this.drivingMileage);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private UpdUserDrivingRequest request;

    public UpdUserDrivingTask(UpdUserDrivingRequest request)
    {
        super("UserServices/UpdUserDriving");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        // Cache changes follow only an accepted post.
        if (!ApiResult.isTrue(postData(this.request.toJson()))) return null;
        //修改缓存
        USER cacheUser = UserHelper.getCurrentUser();
        // With no cached user, nothing is cached and the empty-request check below is not reached.
        if (cacheUser != null)
        {
            // Every field that is set is copied to the cache. If none is set, this throws after
            // the post was already accepted.
            if (this.request.getLocation() != null) cacheUser.setU_LOCATION(this.request.getLocation());
            if (this.request.getDrivingYear() != 0) cacheUser.setU_DRIVING_YEAR(this.request.getDrivingYear());
            if (this.request.getDrivingMileage() != 0) cacheUser.setU_DRIVING_MILEAGE(this.request.getDrivingMileage());
            if (this.request.getLocation() == null && this.request.getDrivingYear() == 0
                    && this.request.getDrivingMileage() == 0) throw new IllegalArgumentException();
            // Reached only when at least one field was copied.
            UserHelper.saveAndSyncUser(cacheUser);
        }
        return TaskStatus.SUCCEED;
    }
}
