/*
 * Fetches the detail of one goods item for a user, with both ids in the URL path, and parses the
 * reply into a MembershipGoods result; a reply that does not parse returns null.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.net.task.HttpTask;

public class GetGoodsDetailTask extends MembershipTask {

    public GetGoodsDetailTask(int userId, int goodId) {
        super("MembershipServices/GetGoodsDetail/" + userId + "/" + goodId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        MembershipGoods membershipGoods = JsonModel.parseObject(getData(), MembershipGoods.class);
        if (membershipGoods != null) {
            setParseResult(membershipGoods);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
