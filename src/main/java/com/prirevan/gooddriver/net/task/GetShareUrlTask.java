/*
 * Posts a user ID and route ID and returns the share link the server sends back as plain text.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

/**
 * 获取分享链接
 */
public class GetShareUrlTask extends ServiceTask {

    private final int userId;
    private final long routeId;

    public GetShareUrlTask(int userId, long routeId) {
        super("ShareServices/GetShareUrl");
        this.userId = userId;
        this.routeId = routeId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject job = new JSONObject();
        job.put("U_ID", userId);
        job.put("R_ID", routeId);
        String data = postData(job.toString());
        // A reply is accepted only if it contains the expected link host. Any other non-null reply
        // returns null.
        if (data != null && data.contains("m.sharelink.example")) {
            // The quote and backslash characters are stripped, which turns a JSON-quoted,
            // slash-escaped string like "a\/b" into a/b.
            setParseResult(data.replace("\"", "").replace("\\", ""));
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
