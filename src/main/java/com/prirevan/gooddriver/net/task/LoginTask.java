/*
 * Logs in by posting the account and password as JSON; UserDataTask then parses the returned user,
 * picks a vehicle and stores the user.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

public class LoginTask extends UserDataTask {
    private String account = null;
    private String password = null;

    public LoginTask(String account, String password) {
        super("UserServices/Login2018");
        this.account = account;
        this.password = password;
        // Local-only mode keeps UserDataTask from reading the shown vehicle or merging stored
        // settings, and saves without syncing.
        setLocalOnly(true);
    }

    @Override
    protected String buildRequestBody() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ACCOUNT", account);
        json.put("U_PASSWORD", password);
        return postData(json.toString());
    }

}
