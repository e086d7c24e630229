/*
 * Fetches sync data for the user and vehicle in the given UserStatus and calls mergeTimes on that
 * same object with the reply. It then saves the object through SyncFlagStore and publishes it.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

import com.prirevan.gooddriver.cache.user.SyncFlagStore;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.callback.ApiResultException;

public class UserSyncDataTask extends ServiceTask {
    /**
     * The caller's object is the one merged into, saved and published.
     */
    private UserStatus status = null;

    public UserSyncDataTask(UserStatus status) {
        super("UserServices/GetUserSyncData");
        this.status = status;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", status.getUserId());
        jsonObject.put("UV_ID", status.getUV_ID());

        try {
            String data = postData(jsonObject.toString());
            if (data == null) return null;
            // This local variable shadows the field and holds only the server's reply.
            UserStatus status = (UserStatus) new UserStatus().parseJson(data);
            if (status == null) return null;

            // The caller's object receives the reply's times, so the same instance becomes the
            // saved flag.
            this.status.mergeTimes(status);
            SyncFlagStore.saveSyncFlag(this.status);

            setParseResult(this.status);
            return TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            // An expired login counts as SUCCEED with no parse result and nothing saved; all other
            // API errors propagate.
            if (e.getResult().isLoginExpired()) {
                return TaskStatus.SUCCEED;// 忽略
            } else throw e;
        }
    }

}
