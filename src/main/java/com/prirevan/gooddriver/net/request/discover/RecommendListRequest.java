/*
 * Fetches the recommendation list for one user by GET, with the user id as the last path segment,
 * and parses it into DriveRecord items.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DriveRecord;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

/**
 * 推荐列表
 */
public class RecommendListRequest extends DiscoverRequest {

    public RecommendListRequest(int userId) {
        super("DiscoverServices/GetRecommendList/" + userId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<DriveRecord> list = JsonModel.parseList(getData(), DriveRecord.class);
        // An unparseable response yields null and sets no parse result.
        if (list == null) return null;

        setParseResult(list);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
