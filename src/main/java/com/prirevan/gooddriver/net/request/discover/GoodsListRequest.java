/*
 * Loads one page of the goods list by GET and parses it into DiscoverGoods items, setting them as
 * the parse result.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverGoods;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

// 获取商品列表
public class GoodsListRequest extends DiscoverRequest {

    public GoodsListRequest(RetryCounter pagination) {
        // The counter's count and limit form the last two path segments, for example
        // GetGoodsList/0/20 for count 0 and limit 20.
        super("DiscoverServices/GetGoodsList/" + pagination.getCount() + "/" + pagination.getLimit());
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<DiscoverGoods> list = JsonModel.parseList(getData(), DiscoverGoods.class);
        if (list == null) return null;

        setParseResult(list);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
