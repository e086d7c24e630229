/*
 * Ends a session identified by the user id and token passed to the constructor, not by the current
 * session. The body is an empty JSON object, and the identity travels in the cu_id and
 * cu_login_token headers.
 */
package app.chat.task;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;

public class ChatLogoutTask extends ChatServiceTask {
    private int userId;
    private String loginToken;

    public ChatLogoutTask(int userId, String loginToken) {
        super("ChatServices/Logout");
        this.userId = userId;
        this.loginToken = loginToken;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        try {
            JSONObject obj = new JSONObject();
            String result = post(obj.toString());
            // A true reply gives parse result true; any other reply returns null.
            if (ApiResult.isTrue(result)) {
                setParseResult(true);
                return HttpTask.TaskStatus.SUCCEED;
            }
            return null;
        } catch (ApiResultException e) {
            ApiResult result = e.getResult();
            // Code 20000 is treated as success with parse result false, so callers can tell this
            // outcome apart from a normal logout. Any other code is rethrown.
            if (result.getCode() == 20000) {
                setParseResult(false);
                return HttpTask.TaskStatus.SUCCEED;
            }
            throw e;
        }
    }

    @Override
    protected boolean requestToken() {
        return false;
    }

    @Override
    protected Map<String, String> getHeadExtras() {
        Map<String, String> extra = super.getHeadExtras();
        if (extra == null) {
            extra = new HashMap<>();
        }

        extra.put("cu_id", String.valueOf(userId));
        extra.put("cu_login_token", loginToken);
        return extra;
    }
}
