/*
 * Fetches the pending push command for a user and vehicle. An expired login turns into success
 * with no result. A parsed command is always returned, but it is saved to app-wide storage only
 * when its state is non-zero.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.PushCommand;
import com.prirevan.gooddriver.net.callback.ApiResultException;

public class GetPushCommandTask extends ServiceTask {

    public GetPushCommandTask(int userId, int vehicleId) {
        super("SmartService/GetPushCommand/" + userId + "/" + vehicleId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = null;
        try {
            result = getData();
        } catch (ApiResultException e) {
            if (!e.getResult().isLoginExpired()) {
                throw e;
            }
            return TaskStatus.SUCCEED;
        }
        PushCommand command = JsonModel.parseObject(result, PushCommand.class);
        if (command != null) {
            // A command in state 0 is still returned to the caller but is not saved.
            if (command.getState() != 0) {
                PushCommand.saveCommand(MainApp.instance, command);
            }
            setParseResult(command);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
