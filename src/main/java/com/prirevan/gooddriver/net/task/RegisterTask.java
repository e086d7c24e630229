/*
 * Registers an account by posting a RegisterRequest as JSON to the register service. UserDataTask
 * handles the reply the same way as a login: it parses the user, picks a vehicle and saves the
 * user locally. RegisterRequest collects the form fields through chained setters and writes them
 * in its toJson(JSONObject) override.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.FlagEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends UserDataTask {
    private RegisterRequest request = null;

    public RegisterTask(RegisterRequest request) {
        super("UserServices/Register2018");
        this.request = request;
        // Like login, this runs in local-only mode. The resulting user is stored with saveUser
        // rather than synced, and local settings are not merged into it.
        setLocalOnly(true);
    }

    @Override
    protected String buildRequestBody() throws Exception {
        return postData(request.toJson());
    }

    /**
     * Each setter returns the request itself, so a whole form can be built in one chained
     * expression.
     */
    public static class RegisterRequest extends FlagEntity {
        private String account = null;
        private String password = null;
        private String mobile = null;
        private String code = null;
        private String safeQuestion = null;
        private String safeAnswer = null;

        public RegisterRequest setCode(String code) {
            this.code = code;
            return this;
        }

        public RegisterRequest setAccount(String account) {
            this.account = account;
            return this;
        }

        public RegisterRequest setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public String getAccount() {
            return account;
        }

        public RegisterRequest setPassword(String password) {
            this.password = password;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public RegisterRequest setSafeAnswer(String safeAnswer) {
            this.safeAnswer = safeAnswer;
            return this;
        }

        public RegisterRequest setSafeQuestion(String safeQuestion) {
            this.safeQuestion = safeQuestion;
            return this;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                // Account and password are put without a null check. The mobile number, code,
                // safety question and answer are included only when they are non-null, so fields
                // that were never set are left out of the body.
                json.put("U_ACCOUNT", account);
                json.put("U_PASSWORD", password);
                if (mobile != null) {
                    json.put("U_MOBILE", mobile);
                }
                if (this.code != null) {
                    json.put("UC_CODE", code);
                }
                if (this.safeQuestion != null) {
                    json.put("U_SAFE_QUESTION", safeQuestion);
                }
                if (this.safeAnswer != null) {
                    json.put("U_SAFE_ANSWER", safeAnswer);
                }
            } catch (JSONException e) {

            }

        }
    }
}
