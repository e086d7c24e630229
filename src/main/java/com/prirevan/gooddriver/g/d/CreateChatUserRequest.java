package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

/**
 * Asks the backend to create the user's chat account, so the chat login can be retried.
 */
public class CreateChatUserRequest extends ServiceTask {

    private final int userId;

    public CreateChatUserRequest(int userId) {
        super("UserServices/CreateHXUser");
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", userId);
        String result = postData(json.toString());
        if (result == null || ApiResult.isFalse(result)) return null;
        setParseResult(result);
        return TaskStatus.SUCCEED;
    }
}
