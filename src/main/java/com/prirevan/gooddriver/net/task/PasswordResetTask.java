/*
 * Resets a forgotten password in one of two modes, chosen by the constructor: by account plus
 * security question and answer, or by mobile number plus verification code. Each mode posts to its
 * own endpoint, and the task succeeds only on a true server result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

//忘记密码

public class PasswordResetTask extends ServiceTask {
    /**
     * True for the security-question mode; the fields that belong to the other mode stay null.
     */
    private final boolean isReset;
    private String newPassword;
    private String mobile;
    private String code;
    private String account;
    private String safeQuestion, safeAnswer;

    public PasswordResetTask(String newPassword, String account, String safeQuestion, String safeAnswer) {
        super("UserServices/ResetPassword");
        isReset = true;
        this.newPassword = newPassword;
        this.account = account;
        this.safeQuestion = safeQuestion;
        this.safeAnswer = safeAnswer;
    }

    public PasswordResetTask(String newPassword, String mobile, String code) {
        super("UserServices/UpdPasswordByCode");
        isReset = false;
        this.newPassword = newPassword;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        if (isReset) {
            json.put("U_ACCOUNT", account);
            json.put("U_SAFE_QUESTION", safeQuestion);
            json.put("U_SAFE_ANSWER", safeAnswer);
        } else {
            json.put("U_MOBILE", mobile);
            json.put("U_CODE", code);
        }
        // The new password is sent in both modes.
        json.put("U_PASSWORD", newPassword);
        if (ApiResult.isTrue(postData(json.toString()))) return TaskStatus.SUCCEED;
        return null;
    }

}
