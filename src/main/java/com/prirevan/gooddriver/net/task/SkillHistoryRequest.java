/*
 * Downloads a user's driving skill history. When it parses into a DriveLevel list, the raw JSON is
 * cached through UserProfileStore and the list becomes the result; any other outcome returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DriveLevel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

import java.util.List;

public class SkillHistoryRequest extends ServiceTask {

    public SkillHistoryRequest(int UserId) {
        super("UserServices/GetUserSkillHistory/" + UserId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = getData();
        if (result != null) {
            List<DriveLevel> driveLevels = JsonModel.parseList(result, DriveLevel.class);
            if (driveLevels != null) {
                // The raw response string is saved rather than the parsed list, so the cache holds
                // the server's JSON exactly as received.
                UserProfileStore.saveSkill(result);
                setParseResult(driveLevels);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
