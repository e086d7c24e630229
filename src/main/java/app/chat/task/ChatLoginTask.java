/*
 * Posts the account and password as cu_account and cu_password and parses the reply into a
 * ChatUser; a reply that does not parse ends the task with null.
 */
package app.chat.task;

import org.json.JSONObject;

import app.chat.model.ChatUser;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.util.LogUtils;

public class ChatLoginTask extends ChatServiceTask {
    private String account, password;

    public ChatLoginTask(String account, String password) {
        super("ChatServices/Login");
        this.account = account;
        this.password = password;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("cu_account", account);
        obj.put("cu_password", password);
        String result = post(obj.toString());

        ChatUser user = JsonModel.parseObject(result, ChatUser.class);
        if (user == null) return null;
        setParseResult(user);
        LogUtils.debug("ChatUserLoginTask", "登录成功");
        return HttpTask.TaskStatus.SUCCEED;
    }

    /**
     * With this set to false the request carries only the app credentials, not cuid or
     * culogintoken.
     */
    @Override
    protected boolean requestToken() {
        return false;
    }
}
