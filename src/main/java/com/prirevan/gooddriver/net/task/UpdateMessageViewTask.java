/*
 * Marks one or more messages as viewed on the server and then in the local notice database.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class UpdateMessageViewTask extends ApiBaseTask {
    private ServiceFilter message = null;
    private String messageIds = null;

    public UpdateMessageViewTask(ServiceFilter message, long messageId) {
        // A single numeric id becomes its decimal string, e.g. 42 becomes "42".
        this(message, messageId + "");
    }

    public UpdateMessageViewTask(ServiceFilter message, String messageIds) {
        super("GooddriverServices/UpdMessageView");
        this.message = message;
        this.messageIds = messageIds;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // The filter's JSON is the base body, and M_IDs is added to it as the string passed in.
        JSONObject jsonObject = new JSONObject(message.toJson());
        jsonObject.put("M_IDs", messageIds);
        String data = postData(jsonObject.toString());
        if (ApiResult.isTrue(data)) {
            // The local read mark is applied only after the server confirms the update.
            CspMainDatabaseAgent.markNoticesReadWeb(messageIds);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
