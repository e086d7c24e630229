/*
 * Posts a deep-check cleaning record. When the server returns a positive id, the id is stored on
 * the record, the local clear history is updated and the record is handed back as the parse
 * result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.check.clear.ClearHistoryAgent;
import com.prirevan.gooddriver.f.drivesetting.CheckRecord;

/**
 * 上报深度车检清洗信息
 */
public class AddDeepCheckClearHistoryTask extends ServiceTask {
    private CheckRecord checkRecord = null;

    public AddDeepCheckClearHistoryTask(CheckRecord checkRecord) {
        super("UserServices/AddDeepCheckClearHistory");
        this.checkRecord = checkRecord;
        setRetryCount(1);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = postData(checkRecord.toJson());
        // A non-numeric reply throws NumberFormatException out of the method. A zero or negative
        // id returns null before anything local is touched.
        int checkId = Integer.parseInt(result);
        if (checkId <= 0) {
            return null;
        }
        checkRecord.setCheckId(checkId);
        ClearHistoryAgent.updateHistory(checkRecord);
        setParseResult(checkRecord);
        return TaskStatus.SUCCEED;
    }
}
