/*
 * Loads one page of the car peripheral product list by GET and parses it into DiscoverProduct
 * items.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.DiscoverProduct;
import com.prirevan.gooddriver.f.recommend.RetryCounter;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

// 获取车周边列表
public class CarPeripheralListRequest extends DiscoverRequest {

    public CarPeripheralListRequest(RetryCounter pagination) {
        // Count and limit become path segments, so a counter with count 20 and limit 10 gives
        // GetCarPeripheralList/20/10; pagination must be non-null.
        super("DiscoverServices/GetCarPeripheralList/" + pagination.getCount() + "/" + pagination.getLimit());
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<DiscoverProduct> list = JsonModel.parseList(getData(), DiscoverProduct.class);
        if (list == null) return null;

        setParseResult(list);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
