/*
 * Posts a remote capture request for one vehicle. The command parsed from the reply is saved
 * through the application instance and then returned as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.capture.UserCaptureCommand;

import org.json.JSONObject;

public class RemoteCaptureTask extends ServiceTask {

	private int userId;
    private int vehicleId;
    private int videoQuality;

    public RemoteCaptureTask(int userId, int vehicleId, int videoQuality) {
        super("SmartService/RemoteCapture");
        this.userId = userId;
        this.vehicleId = vehicleId;
        this.videoQuality = videoQuality;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", userId);
        json.put("UV_ID", vehicleId);
        // Only 720 maps to 0. Every other quality, for example 1080 or 480, sends 1.
        json.put("USE_VIDEO_QUALITY", videoQuality==720?0:1);
        String result = postData(json.toString());
        // A reply that parses to null returns null and saves no command.
        UserCaptureCommand command = (UserCaptureCommand) new UserCaptureCommand().parseJson(result);
        if (command == null)
            return null;
        UserCaptureCommand.saveCommand(MainApp.instance, command);
        setParseResult(command);
        return TaskStatus.SUCCEED;
    }
}
