/*
 * Fetches the maintenance cycles for the DP_ID placed in the request path and returns them as a
 * list of DICT_MANUAL_CYCLE; a null parse sets no result and gives a null status.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.DICT_MANUAL_CYCLE;

import java.util.List;

public class ManualCyclesTask extends ServiceTask {

    public ManualCyclesTask(int DP_ID) {
        super("MaintainServices/GetDictManualCycles/" + DP_ID);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        List<DICT_MANUAL_CYCLE> result = JsonListParser.parseList(getData(), DICT_MANUAL_CYCLE.class);
        if (result != null) {
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
