/*
 * Requests the shop notice for the given id and parses the response into a MembershipShopNotice,
 * which becomes the parse result.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.f.membership.MembershipShopNotice;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

public class ShopNoticeTask extends MembershipTask {
    public ShopNoticeTask(int id) {
        super("MembershipServices/GetShopNotice/" + id);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        MembershipShopNotice shopDetail = JsonModel.parseObject(getData(), MembershipShopNotice.class);
        if (shopDetail != null) {
            setParseResult(shopDetail);
            return TaskStatus.SUCCEED;
        }
        // A null parse yields a null status instead of SUCCEED, and no result is published.
        return null;
    }
}
