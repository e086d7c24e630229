/*
 * Logs in, and when the server answers with code 30000 it registers the same account and password
 * instead. isRegistering reports which of the two paths ran.
 */
package app.chat.task;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;

/**
 * 先进行登录 登录返回30000时改为注册
 */
public class ChatLoginOrRegisterTask extends ChatServiceTask {
    private boolean registering = false;
    private String account, password;

    public ChatLoginOrRegisterTask(String account, String password) {
        super("ChatUserLoginOrRegister");
        this.account = account;
        this.password = password;
    }

    public boolean isRegistering() {
        return registering;
    }

    @Override
    protected HttpTask.TaskStatus doWebTask() throws Exception {
        try {
            // Reset on each run so the flag reflects only the latest attempt.
            registering = false;
            ChatLoginTask task = new ChatLoginTask(account, password);
            HttpTask.TaskStatus status = task.doWebTask();
            setParseResult(task.getParseResult());
            return status;
        } catch (ApiResultException e) {
            ApiResult result = e.getResult();
            // Any other server code, and any failure of the registration itself, reaches the
            // caller as an exception.
            if (result.getCode() != 30000) throw e;//其他异常正常处理
            registering = true;
            ChatRegisterTask task = new ChatRegisterTask(account, password);
            HttpTask.TaskStatus status = task.doWebTask();
            setParseResult(task.getParseResult());
            return status;
        }
    }
}
