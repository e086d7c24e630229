/*
 * Fetches the goods list for a user's next term and parses it into MembershipGoods entries. Any
 * non-null list counts as success, while a reply that does not parse returns null without setting
 * a result.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.List;

public class GetNextTermGoodsTask extends MembershipTask {

    public GetNextTermGoodsTask(int userId) {
        super("MembershipServices/GetNextTermGoods/" + userId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<MembershipGoods> models = JsonModel.parseList(getData(), MembershipGoods.class);
        if (models != null) {
            setParseResult(models);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
