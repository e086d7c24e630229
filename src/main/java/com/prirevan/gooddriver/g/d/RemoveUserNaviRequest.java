package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.net.task.DeleteUserNaviTask;

/**
 * Deletes a saved navigation.
 */
public class RemoveUserNaviRequest extends DeleteUserNaviTask {

    public RemoveUserNaviRequest(USER_NAVI navi) {
        super(navi);
    }
}
