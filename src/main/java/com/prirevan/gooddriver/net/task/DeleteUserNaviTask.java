/*
 * Posts a navigation route as JSON to the delete endpoint. Only a reply that ApiResult.isTrue
 * accepts leads to the local write and a success status; any other reply gives a null status and
 * leaves local data untouched.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.JsonHelper;

public class DeleteUserNaviTask extends ServiceTask {

    private USER_NAVI navi = null;

    public DeleteUserNaviTask(USER_NAVI navi) {
        super("UserNaviServices/DeleteUserNavi");
        this.navi = navi;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(JsonHelper.toJson(navi));
        if (ApiResult.isTrue(data)) {
            UserNaviOperation.addNavi(navi);
            return TaskStatus.SUCCEED;
        }
        return null;
    }


}
