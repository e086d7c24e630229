package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.net.task.AddOrUpdUserNaviTask;

/**
 * Adds or updates a saved navigation.
 */
public class SaveUserNaviRequest extends AddOrUpdUserNaviTask {

    public SaveUserNaviRequest(USER_NAVI navi) {
        super(navi);
    }
}
