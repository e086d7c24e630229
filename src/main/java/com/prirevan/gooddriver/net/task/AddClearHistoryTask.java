/*
 * Uploads one vehicle clear-history record. When the service answers with a positive id, it writes
 * that id into the record, updates the ClearHistoryManager copy and returns the record as the
 * parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.ClearHistoryManager;
import com.prirevan.gooddriver.json.drivesetting.record.VehicleChangeRecord;

/**
 * 上传清除记录
 */
public class AddClearHistoryTask extends ServiceTask
{
    private VehicleChangeRecord clearHistory = null;

    public AddClearHistoryTask(VehicleChangeRecord clearHistory)
    {
        super("UserServices/AddUserClearHistory2018");
        this.clearHistory = clearHistory;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        int result = Integer.parseInt(postData(clearHistory.toJson()));
        // A zero or negative id returns null, and the record and cache stay untouched.
        if (result <= 0) return null;

        clearHistory.setRecordId(result);
        ClearHistoryManager.updateHistory(clearHistory);

        setParseResult(clearHistory);
        return TaskStatus.SUCCEED;
    }
}
