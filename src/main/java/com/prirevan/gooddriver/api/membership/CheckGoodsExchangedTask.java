/*
 * Asks the server whether a user has exchanged a given goods item, with both ids in the URL path,
 * and turns a true or false reply into a Boolean parse result.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class CheckGoodsExchangedTask extends MembershipTask {

    public CheckGoodsExchangedTask(int userId, int mgId) {
        super("MembershipServices/CheckGoodsExchanged/" + userId + "/" + mgId);
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        boolean result;
        String back = getData();
        if (ApiResult.isTrue(back)) {
            result = true;
        } else if (ApiResult.isFalse(back)) {
            result = false;
        } else {
            // Any reply that is neither true nor false, including null, returns null and sets no
            // result.
            return null;
        }
        setParseResult(result);
        return HttpTask.TaskStatus.SUCCEED;
    }
}
