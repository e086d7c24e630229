/*
 * Posts an account name and reads the reply as an integer. Any non-negative value becomes the
 * parse result and counts as success.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

public class CheckAccountTask extends ServiceTask {

    private String account = null;

    public CheckAccountTask(String account) {
        super("UserServices/CheckAccount");
        this.account = account;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ACCOUNT", account);
        String result = postData(json.toString());
        if (result != null) {
            // The -1 start means a null or non-numeric reply stays below 0; a reply of 0 still
            // succeeds.
            int data = -1;
            try {
                data = Integer.parseInt(result);
            } catch (Exception ignored) {
            }
            if (data >= 0) {
                setParseResult(data);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
