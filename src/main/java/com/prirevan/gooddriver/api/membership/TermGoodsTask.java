/*
 * Fetches the goods list for the given id as MembershipGoods objects and publishes the list as the
 * parse result.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.f.membership.MembershipGoods;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

import java.util.List;

public class TermGoodsTask extends MembershipTask
{
    public TermGoodsTask(int id)
    {
        super("MembershipServices/GetThisTermGoods/" + id);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        List<MembershipGoods> memberships = JsonModel.parseList(getData(), MembershipGoods.class);
        // Only a null list fails; an empty list still counts as SUCCEED.
        if (memberships != null)
        {
            setParseResult(memberships);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
