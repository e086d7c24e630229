/*
 * Fetches the photos of one capture command with a GET whose path carries the user id and the
 * command id. When photos come back, they are all marked disabled, saved to the capture database,
 * and null is passed to saveCommand. The list, even when empty, becomes the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.capture.db.CaptureDatabaseAgent;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.capture.UserCaptureCommand;
import com.prirevan.gooddriver.capture.UserPhoto;

import java.util.List;

public class UserCapturesByUccIdTask extends ServiceTask {

    public UserCapturesByUccIdTask(int userId, long uccId) {
        super("UserServices/GetUserCapturesByUccId/" + userId + "/" + uccId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = getData();

        List<UserPhoto> userPhotoList = JsonModel.parseList(result, UserPhoto.class);
        if (userPhotoList == null)
            return null;

        if (!userPhotoList.isEmpty()) {
            for (UserPhoto userPhoto : userPhotoList)
                userPhoto.setEnabled(false);

            // 保存到数据库
            CaptureDatabaseAgent.addCaptureList(userPhotoList);
            UserCaptureCommand.saveCommand(MainApp.instance, null);
        }
        setParseResult(userPhotoList);
        return TaskStatus.SUCCEED;

    }
}
