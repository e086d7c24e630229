/*
 * Fetches one goods item by id through GET and parses it into a DiscoverGoods object.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverGoods;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;

public class GoodsDetailRequest extends DiscoverRequest {

    public GoodsDetailRequest(int goodsId) {
        super("DiscoverServices/GetGoodsDetailById/" + goodsId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            DiscoverGoods item = JsonModel.parseObject(getData(), DiscoverGoods.class);
            if (item == null) return null;

            setParseResult(item);
            return HttpTask.TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            // An expired login is reported as SUCCEED with no parse result set, so callers must
            // allow a null result; every other API error is rethrown.
            if (e.getResult().isLoginExpired()) return HttpTask.TaskStatus.SUCCEED;
            throw e;
        }
    }

}
