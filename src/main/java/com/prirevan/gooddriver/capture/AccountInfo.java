package com.prirevan.gooddriver.capture;

import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's security question and answer, sent to set them (with the user id and password hash)
 * or to check them (with the account).
 */
public class AccountInfo extends JsonModel {

    private int userId = 0;
    private String account = null;
    private String password = null;
    private String safeQuestion = null;
    private String safeAnswer = null;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSafeQuestion() {
        return safeQuestion;
    }

    public void setSafeQuestion(String safeQuestion) {
        this.safeQuestion = safeQuestion;
    }

    public String getSafeAnswer() {
        return safeAnswer;
    }

    public void setSafeAnswer(String safeAnswer) {
        this.safeAnswer = safeAnswer;
    }

    @Override
    protected void fromJson(JSONObject json) {
        userId = getInt(json, "U_ID", userId);
        account = getString(json, "U_ACCOUNT");
        password = getString(json, "U_PASSWORD");
        safeQuestion = getString(json, "U_SAFE_QUESTION");
        safeAnswer = getString(json, "U_SAFE_ANSWER");
    }

    @Override
    protected void toJson(JSONObject json) {
        try {
            if (userId != 0) json.put("U_ID", userId);
            put(json, "U_ACCOUNT", account);
            put(json, "U_PASSWORD", password);
            put(json, "U_SAFE_QUESTION", safeQuestion);
            put(json, "U_SAFE_ANSWER", safeAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
