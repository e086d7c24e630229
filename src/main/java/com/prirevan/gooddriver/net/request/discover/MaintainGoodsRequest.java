/*
 * Fetches maintenance product suggestions for one user vehicle and keeps at most three of them,
 * chosen at random.
 */
package com.prirevan.gooddriver.net.request.discover;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.recommend.ProductItem;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ServiceTask;

import java.util.List;
import java.util.Random;

/**
 * 某个车的养护建议
 */
public class MaintainGoodsRequest extends ServiceTask {

    public MaintainGoodsRequest(USER_VEHICLE userVehicle) {
        // The user id and the vehicle id of the given vehicle both form the path, so vehicle must
        // be non-null.
        super("MaintainServices/GetMaintainGoods/" + userVehicle.getU_ID() + "/" + userVehicle.getUV_ID());
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<ProductItem> list = JsonModel.parseList(getData(), ProductItem.class);
        if (list == null) return null;

        // 随机移除, 最多保留3个
        while (list.size() > 3) {
            Random random = new Random();
            int randomPos = random.nextInt(list.size());
            list.remove(randomPos);
        }

        setParseResult(list);
        return HttpTask.TaskStatus.SUCCEED;
    }

}
