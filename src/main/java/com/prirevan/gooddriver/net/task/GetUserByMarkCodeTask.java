/*
 * Looks up the account that owns the mark code given in the path. The reply is read as a JSON
 * object and its U_ACCOUNT string is returned. If that key is missing, getString throws a
 * JSONException, and it leaves the method.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

public class GetUserByMarkCodeTask extends ServiceTask {

    public GetUserByMarkCodeTask(String markcode) {
        super("DeviceServices/GetUserByMarkCode/" + markcode);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = getData();
        if (result != null) {
            JSONObject json = new JSONObject(result);
            String markCodeUser = json.getString("U_ACCOUNT");
            setParseResult(markCodeUser);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
