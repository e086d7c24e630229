/*
 * Syncs a user's commute lines. It posts the user id, plus the last local update time when one
 * exists, fetches each returned line's detail to copy its grids in, then writes the lines to the
 * analyze database. The whole run holds a lock on the class, so two instances never sync at the
 * same time.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.calendar2.CommuteLine;
import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取指定用户所有规律通勤路线
 */
public class UserCommonLineListTask extends ServiceTask
{
    private int userId = 0;

    public UserCommonLineListTask(int userId)
    {
        super("AnalyzeServices/GetUserCommonLineListSimple");
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        synchronized (UserCommonLineListTask.class)
        {
            JSONObject param = new JSONObject();
            param.put("U_ID", userId);

            Date lastLineUpdateTime = AnalyzeDatabaseAgent.getLastLineUpdateTime(userId);
            // Without a stored time the request omits UCL_UPDATE_TIME. When present, the time is
            // sent as yyyy-MM-dd HH:mm:ss.
            if (lastLineUpdateTime != null)
                param.put("UCL_UPDATE_TIME", DateUtils.formatDate(lastLineUpdateTime, "yyyy-MM-dd HH:mm:ss"));

            String response = postData(param.toString());
            if (response == null)
                return null;

            JSONArray responseJsonArray = new JSONArray(response);
            List<CommuteLine> commuteLineList = new ArrayList<>();
            for (int i = 0; i < responseJsonArray.length(); i++)
                commuteLineList.add((CommuteLine) new CommuteLine().parseJson(responseJsonArray.getJSONObject(i)));

            for (CommuteLine commuteLine : commuteLineList)
            {
                UserCommonLineDetailTask userCommonLineDetailTask = new UserCommonLineDetailTask(userId, commuteLine.getLineId());
                // Details are fetched one by one on this thread. The first detail that does not
                // succeed stops the sync with its status, before anything is written locally.
                TaskStatus taskStatus = userCommonLineDetailTask.doTaskSync();
                if (taskStatus == TaskStatus.SUCCEED)
                {
                    CommuteLine _commuteLine = (CommuteLine) userCommonLineDetailTask.getParseResult();
                    if (_commuteLine == null)
                        throw new RuntimeException("detail is null???");
                    commuteLine.setGrids(_commuteLine.getGrids());
                } else
                    return taskStatus;
            }

            // Old lines are wiped only when there was an earlier sync and the reply has lines. On
            // a first sync the new lines are simply added, and an empty reply changes nothing.
            if (lastLineUpdateTime != null && !commuteLineList.isEmpty())
                AnalyzeDatabaseAgent.deleteAllLine(userId);
            for (CommuteLine commuteLine : commuteLineList)
            {
                AnalyzeDatabaseAgent.addLine(commuteLine);
            }

            if (!commuteLineList.isEmpty())
                LogHelper.write("同步路线数据成功" + commuteLineList.size());
            setParseResult(commuteLineList);
            LogHelper.d("UserCommonLineLoadTask", "succeed size= " + commuteLineList.size());
            return TaskStatus.SUCCEED;
        }
    }
}
