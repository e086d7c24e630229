/*
 * Makes the same request and does the same parsing as the login task, but against the register
 * endpoint. The account and password go out as cu_account and cu_password, the reply becomes a
 * ChatUser, and a reply that does not parse gives null.
 */
package app.chat.task;

import org.json.JSONObject;

import app.chat.model.ChatUser;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.util.LogUtils;

public class ChatRegisterTask extends ChatServiceTask {
    private String account, password;

    public ChatRegisterTask(String account, String password) {
        super("ChatServices/Register");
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
        LogUtils.debug("ChatUserRegisterTask", "注册成功");
        return HttpTask.TaskStatus.SUCCEED;
    }

    /**
     * Sent without session headers, like login.
     */
    @Override
    protected boolean requestToken() {
        return false;
    }
}
