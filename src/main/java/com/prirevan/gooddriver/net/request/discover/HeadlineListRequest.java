/*
 * Loads one page of the discover headline list by GET and parses it into DiscoverArticle items.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverArticle;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

/**
 * 获取发现(头条)列表
 */
public class HeadlineListRequest extends DiscoverRequest {

    public HeadlineListRequest(RetryCounter pagination) {
        // Path segments come from the counter, so count 30 and limit 10 request
        // GetHeadlineList/30/10; a null counter fails here.
        super("DiscoverServices/GetHeadlineList/" + pagination.getCount() + "/" + pagination.getLimit());
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<DiscoverArticle> list = JsonModel.parseList(getData(), DiscoverArticle.class);
        if (list == null) return null;

        setParseResult(list);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
