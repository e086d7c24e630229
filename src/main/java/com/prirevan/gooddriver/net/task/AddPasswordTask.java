/*
 * Sends a password-add request to the server and, once the reply is a true result, marks the
 * locally cached current user as having a password and saves it.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.capture.PasswordChangeRequest;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;

public class AddPasswordTask extends ServiceTask {

    private PasswordChangeRequest request = null;

    public AddPasswordTask(PasswordChangeRequest request) {
        super("UserServices/AddUserPassword");
        this.request = request;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // The local user is changed only after the server confirms; a non-true reply leaves it
        // untouched and returns null. SUCCEED is returned even when there is no current user.
        if (ApiResult.isTrue(postData(request.toJson()))) {
            USER user = UserHelper.getCurrentUser();
            if (user != null) {
                user.addPassword();
                UserHelper.saveAndSyncUser(user);
            }
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
