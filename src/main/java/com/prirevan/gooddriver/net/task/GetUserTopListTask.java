/*
 * Fetches one page of the user ranking. The path order is ranking type, index and then count, not
 * the order of the constructor parameters. The list is returned as it arrives and is not cached.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_RANK;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

public class GetUserTopListTask extends ServiceTask {

    public GetUserTopListTask(int index, int count, int rankingType) {
        super("UserServices/GetUserTopList/" + rankingType + "/" + index + "/" + count);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        ArrayList<USER_RANK> users = JsonListParser.parseList(getData(), USER_RANK.class);
        if (users != null) {
            setParseResult(users);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
