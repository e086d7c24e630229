/*
 * Fetches a user's saved navigation entries, with the user id in the path. It stores them through
 * UserNaviOperation.addNavis and returns the same list as the parse result. A failed parse returns
 * null and writes nothing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

public class UserNaviTask extends ServiceTask
{
    public UserNaviTask(int u_id)
    {
        super("UserNaviServices/GetUserNavi/" + u_id);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        String result = getData();

        ArrayList<USER_NAVI> infos = JsonListParser.parseList(result, USER_NAVI.class);

        if (infos != null)
        {
            UserNaviOperation.addNavis(infos);
            setParseResult(infos);

            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
