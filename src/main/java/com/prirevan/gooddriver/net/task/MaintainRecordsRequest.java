/*
 * Downloads every maintenance record for one user vehicle and replaces the local maintenance
 * records with them. It then sorts the list with MaintainComparator and publishes it as the parse
 * result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserMaintainDatabaseOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_MAINTAIN;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;
import java.util.Collections;

public class MaintainRecordsRequest extends ServiceTask {

    public MaintainRecordsRequest(USER_VEHICLE user_vehicle) {
        // The path carries the user ID and then the vehicle ID, both taken from the given
        // USER_VEHICLE.
        super("MaintainServices/GetUserMaintainRecords/" + user_vehicle.getU_ID() + "/" + user_vehicle.getUV_ID());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        ArrayList<USER_VEHICLE_MAINTAIN> uvms = JsonListParser.parseList(getData(), USER_VEHICLE_MAINTAIN.class);
        if (uvms != null) {
            // The clear and re-add run only when parsing produced a list, so a failed parse leaves
            // the stored records as they were.
            UserMaintainDatabaseOperation.deleteAll();
            UserMaintainDatabaseOperation.updateOrAddMaintains(uvms);
            // 里程和时间相同的记录按ID从大到小排序
            Collections.sort(uvms, new MaintainComparator(this));
            // Sorting happens after saving, so only the returned list is ordered this way.
            setParseResult(uvms);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
