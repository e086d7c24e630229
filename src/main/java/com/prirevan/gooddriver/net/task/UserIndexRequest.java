/*
 * Fetches the index summary for one user and vehicle and sets the parsed USER_INDEX as the result;
 * it returns null when parsing yields nothing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.session.JsonListParser;

public class UserIndexRequest extends ServiceTask {

    public UserIndexRequest(int userId, int userVehicleId) {
        // The path puts the vehicle ID before the user ID, the reverse of the constructor's
        // argument order.
        super("UserServices/GetUserIndex/" + userVehicleId + "/" + userId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        USER_INDEX userIndex = JsonListParser.parseObject(getData(), USER_INDEX.class);
        if (userIndex != null) {
            setParseResult(userIndex);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
