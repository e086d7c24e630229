/*
 * Fetches the daily level tasks for a drive count carried in the path. The reply is parsed as a
 * list, saved raw to the user profile store, and the list becomes the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UserProfileStore;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.DailyTask;

import java.util.List;

public class GetUserLevelExpTask extends ServiceTask
{
    public GetUserLevelExpTask(int driveTimes)
    {
        super("UserServices/GetUserLevelExpTask/" + driveTimes);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String value = getData();
        if (value == null) return null;
        List<DailyTask> dailyTaskList = JsonModel.parseList(value, DailyTask.class);
        // Only a reply that parses into a list is saved.
        if (dailyTaskList == null) return null;
        UserProfileStore.saveLevelTask(value);
        setParseResult(dailyTaskList);
        return TaskStatus.SUCCEED;

    }
}
