/*
 * Reads the user's top-percent ranking as a plain integer reply and stores it in common config for
 * that user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

public class GetUserTopPerTask extends ServiceTask
{
    private int userId;

    public GetUserTopPerTask(int userId)
    {
        super("UserServices/GetUserTopPer/" + userId);
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = getData();
        // -1 marks no value: a null or non-numeric reply makes parseInt throw, the catch keeps -1,
        // and the task returns null. A reply of exactly -1 ends the same way.
        int topPercent = -1;
        try
        {
            topPercent = Integer.parseInt(result);
        }
        catch (Exception ignored)
        {
        }
        if (topPercent == -1) return null;
        setParseResult(topPercent);
        CommonConfigStore.setUserExperienceTopPercent(MainApp.instance, userId, topPercent);
        return TaskStatus.SUCCEED;
    }
}
