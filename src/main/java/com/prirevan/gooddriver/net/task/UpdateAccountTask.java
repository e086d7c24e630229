/*
 * Posts a new account name for a user id. A true reply stores that name and sets the result to
 * true. An API error with code 1 stores the error message as the account and sets the result to
 * false. Either way the current user, if there is one, is updated and synced, and the task
 * succeeds.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;

public class UpdateAccountTask extends ServiceTask {

    private String account = null;
    private int userId;

    public UpdateAccountTask(int user_id, String account) {
        super("UserServices/UpdAccount");
        this.userId = user_id;
        this.account = account;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", userId);
        json.put("U_ACCOUNT", account);
        // Stays null when the reply is not true and no code-1 error occurs, which makes the task
        // return null.
        String newAct = null;
        try {
            if (ApiResult.isTrue(postData(json.toString()))) {
                newAct = account;
                setParseResult(true);
            }
        } catch (ApiResultException e) {
            // Any code other than 1 is rethrown and nothing is saved.
            if (e.getResult().getCode() != 1) {
                throw e;
            } else {
                // For code 1 the message itself is treated as the account name to keep.
                newAct = e.getResult().getMessage();
                setParseResult(false);
            }
        }
        if (newAct != null) {
            USER user = UserHelper.getCurrentUser();
            if (user != null) {
                user.setU_ACCOUNT(newAct);
                UserHelper.saveAndSyncUser(user);
            }
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
