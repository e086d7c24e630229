/*
 * Fetches the recommended goods group for one headline id by GET and parses it into a
 * DiscoverHeadlineGroup.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverHeadlineGroup;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;

// 获取头条推荐商品
public class HeadlineGoodsRequest extends DiscoverRequest {

    public HeadlineGoodsRequest(int virtualId) {
        super("DiscoverServices/GetHeadlineGoodsById/" + virtualId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            DiscoverHeadlineGroup item = JsonModel.parseObject(getData(), DiscoverHeadlineGroup.class);
            if (item == null) return null;

            setParseResult(item);
            return HttpTask.TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            // An expired login ends as SUCCEED without a parse result, so callers must allow a
            // null result; any other ApiResultException propagates to the caller.
            if (e.getResult().isLoginExpired()) return HttpTask.TaskStatus.SUCCEED;
            throw e;
        }
    }

}
