/*
 * Loads the goods list for one meter with a GET to ShopServices/GetMeterGoods, publishes it as a
 * List of GoodsItem, and returns null when parsing yields no list.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.drivesetting.GoodsItem;

import java.util.List;

public class MeterGoodsLoadTask extends ServiceTask {
    public MeterGoodsLoadTask(int meterId) {
        // The trailing /0/100/1 is sent unchanged for every meter.
        super("ShopServices/GetMeterGoods/" + meterId + "/0/100/1");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        List<GoodsItem> list = JsonModel.parseList(getData(), GoodsItem.class);
        if (list != null) {
            setParseResult(list);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
