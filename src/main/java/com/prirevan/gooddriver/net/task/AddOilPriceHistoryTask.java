/*
 * Posts an oil price entry. On a positive id, the entry's price and time are copied onto the
 * cached vehicle as its last known values, the current user is saved, and the entry is stored
 * locally with the server id.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.OilStore;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;

public class AddOilPriceHistoryTask extends ServiceTask {
    private USER_OIL_PRICE_HISTORY priceHistory = null;

    public AddOilPriceHistoryTask(USER_OIL_PRICE_HISTORY priceHistory) {
        super("UserServices/AddUserOilPriceHistory");
        this.priceHistory = priceHistory;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = postData(JsonHelper.toJson(priceHistory));
        int recordId = Integer.parseInt(result);
        if (recordId <= 0) {
            return null;
        }
        // If the vehicle is not in the cache, the task returns null after the server has already
        // accepted the entry. In that case the price is not stored in OilStore either.
        USER_VEHICLE uv = VehicleController.getVehicleById(priceHistory.getUV_ID());
        if (uv == null)
            return null;
        uv.setUV_OIL_PRICE_LAST(priceHistory.getUOPH_GAS_PRICE());
        uv.setUV_OIL_PRICE_DATE_LAST(priceHistory.getUOPH_TIME());
        UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
        priceHistory.setLUOPH_ID(recordId);
        OilStore.saveOilPrice(priceHistory);
        return TaskStatus.SUCCEED;
    }
}
