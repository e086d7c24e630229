/*
 * Sends a navigation route to the server for insert or update, then copies the returned route id
 * onto the route and each of its points and stores it locally with a fresh update time.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserNaviOperation;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.Date;

public class AddOrUpdUserNaviTask extends ServiceTask {

    private USER_NAVI navi = null;

    public AddOrUpdUserNaviTask(USER_NAVI navi) {
        super("UserNaviServices/AddOrUpdUserNavi");
        this.navi = navi;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        navi.setU_ID(UserHelper.getUserId());
        // A route without a name takes its end point's name; if there is no end point the name
        // stays null.
        if (navi.getUN_NAME() == null) {// 没有名字
            USER_NAVI_POINT endPoint = navi.getEndPoint();
            if (endPoint != null) {
                navi.setUN_NAME(endPoint.getUNP_NAME());// 使用终点名称作为路线名称
            }
        }
        // A null or non-numeric response makes parseInt throw; a zero or negative id falls through
        // to a null status without any local save.
        int userNaviId = Integer.parseInt(postData(JsonHelper.toJson(navi)));
        if (userNaviId > 0) {
            navi.setUN_ID(userNaviId);
            if (navi.getUSER_NAVI_POINTs() != null) {
                for (USER_NAVI_POINT point : navi.getUSER_NAVI_POINTs()) {
                    point.setU_ID(navi.getU_ID());
                    point.setLUN_ID(navi.getUN_ID());
                }
            }
            navi.setLastUpdateTime(new Date());

            UserNaviOperation.addNavi(navi);

            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
