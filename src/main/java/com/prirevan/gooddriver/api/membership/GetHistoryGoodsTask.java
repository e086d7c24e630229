/*
 * Loads one page of history goods, building the path from a paged list state and parsing the reply
 * into a list of MembershipGoods. Any non-null list, including an empty one, counts as success;
 * only a reply that does not parse returns null.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class GetHistoryGoodsTask extends MembershipTask {

    private GetHistoryGoodsTask(int position, int offset, int number) {
        // The three values fill the path in argument order, so 0, 20, 10 gives
        // MembershipServices/GetHistoryGoods/0/20/10.
        super(NumberFormatter.format("MembershipServices/GetHistoryGoods/%d/%d/%d", position, offset, number));
    }

    public GetHistoryGoodsTask(PagedListState listState) {
        this(listState.getOffset(), listState.getPosition(), listState.getPageSize());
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
