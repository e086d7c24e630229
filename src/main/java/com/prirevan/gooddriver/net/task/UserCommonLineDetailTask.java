/*
 * Fetches one commute line for a user by line id and returns it parsed as a CommuteLine.
 * UserCommonLineListTask runs it synchronously to fill in each listed line's grids.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.calendar2.CommuteLine;

/**
 * 获取指定用户ID的某条规律通勤路线
 */
public class UserCommonLineDetailTask extends ServiceTask
{
    public UserCommonLineDetailTask(int userId, int lineId)
    {
        super("AnalyzeServices/GetUserCommonLineById/" + userId + "/" + lineId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String response = getData();
        if (response != null)
        {
            CommuteLine commuteLine = (CommuteLine) new CommuteLine().parseJson(response);
            if (commuteLine != null)
            {
                setParseResult(commuteLine);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }
}
