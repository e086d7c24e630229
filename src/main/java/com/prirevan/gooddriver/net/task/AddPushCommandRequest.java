/*
 * Posts a push command as JSON, parses the server's reply back into a PushCommand, saves that
 * reply locally through PushCommand.saveCommand with the application instance, and hands it back
 * as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.PushCommand;

/**
 * 添加推送命令任务
 */
public class AddPushCommandRequest extends ServiceTask {


    private PushCommand command;

    public AddPushCommandRequest(PushCommand command) {
        super("SmartService/AddPushCommand");

        this.command = command;
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        PushCommand result = JsonModel.parseObject(postData(command.toJson()), PushCommand.class);
        if (result == null) return null;

        PushCommand.saveCommand(MainApp.instance, result);

        setParseResult(result);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
