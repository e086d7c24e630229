/*
 * Sends the user id, the new mobile number and the code to the mobile-update service. When
 * ApiResult.isTrue accepts the reply, it writes the new number into the current user, saves and
 * syncs that user, and returns SUCCEED; otherwise it returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class UpdateMobileTask extends ServiceTask
{
    private int userId;

    private String mobile;

    private String code;

    public UpdateMobileTask(int userId, String mobile, String code)
    {
        super("UserServices/UpdMobile");
        this.userId = userId;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        jsonObject.put("U_MOBILE", mobile);
        jsonObject.put("U_CODE", code);

        if (ApiResult.isTrue(postData(jsonObject.toString())))
        {
            USER user = UserHelper.getCurrentUser();
            // With no current user the server change still counts as a success; only the local
            // update is skipped.
            if (user != null)
            {
                user.setU_MOBILE(mobile);
                UserHelper.saveAndSyncUser(user);
            }
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
