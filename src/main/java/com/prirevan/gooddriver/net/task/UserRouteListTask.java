/*
 * Downloads a user's route list in increments. The last stored route id replaces the "?" in the
 * URL, the reply array is parsed into trip records tagged with the user id, and the records are
 * added to the analysis database.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.analyze.AnalyzeDatabaseAgent;
import com.prirevan.gooddriver.area.schedule.TripRecord;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UserRouteListTask extends ServiceTask {

    private int userId;

    public UserRouteListTask(int userId) {
        super("AnalyzeServices/GetUserRouteList/" + userId + "/?");
        this.userId = userId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // Locking on the class keeps two instances from reading the same last id and adding the
        // same routes twice.
        synchronized (UserRouteListTask.class) {
            long lastRouteId = AnalyzeDatabaseAgent.getLastRouteId(userId);
            if (lastRouteId < 0) {
                lastRouteId = 0;
            }

            String resultString = getData(getUrl().replace("?", "" + lastRouteId));
            if (resultString == null) {
                return null;
            }

            JSONArray jsonArray = new JSONArray(resultString);
            List<TripRecord> routes = new ArrayList<>();
            TripRecord temp;
            for (int i = 0; i < jsonArray.length(); i++) {
                temp = (TripRecord) new TripRecord().parseJson(jsonArray.getJSONObject(i));
                if (temp != null) {
                    temp.setUserId(userId);
                    routes.add(temp);
                }
            }

            // A last id of 0, including a negative id clamped above, passes false; any positive id
            // passes true.
            AnalyzeDatabaseAgent.addRouteList(routes, lastRouteId != 0);

            setParseResult(routes);
            LogHelper.d("UserRouteSimpleLoadTask", "succeed size= " + routes.size());
            return TaskStatus.SUCCEED;
        }
    }

}
