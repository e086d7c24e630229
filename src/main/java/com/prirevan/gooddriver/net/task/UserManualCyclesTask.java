/*
 * Fetches the maintenance cycle settings of one user manual, identified by the UM_ID in the
 * request path, and sets the parsed USER_MANUAL_CYCLE list as the result; a null parse returns
 * null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;

import java.util.ArrayList;

/**
 * 获取用户保养项目设置明细
 */
public class UserManualCyclesTask extends ServiceTask {

    public UserManualCyclesTask(int UM_ID) {
        super("MaintainServices/GetUserManualCycles/" + UM_ID);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        ArrayList<USER_MANUAL_CYCLE> result = JsonListParser.parseList(getData(), USER_MANUAL_CYCLE.class);
        if (result != null) {
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
