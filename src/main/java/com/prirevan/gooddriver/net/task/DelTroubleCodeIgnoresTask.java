/*
 * Posts a list of trouble-code ignore records to the server for deletion; once the server's reply
 * passes ApiResult.isTrue, it removes the same records from the local route trouble cache.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.callback.ApiResult;

import java.util.List;

public class DelTroubleCodeIgnoresTask extends ServiceTask {
    private List<TroubleCodeRecord> ignores = null;

    public DelTroubleCodeIgnoresTask(List<TroubleCodeRecord> ignores) {
        super("OBDServices/DelTroubleCodeIgnores");
        this.ignores = ignores;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        // The local records are deleted only after the reply is accepted; otherwise null is
        // returned and the cache is left as it was.
        if (ApiResult.isTrue(postData(JsonModel.toJsonArray(ignores).toString()))) {
            RouteTroubleManager.deleteIgnoreList(ignores);

            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
