/*
 * Fetches the demo route line, joins each GPS point with its speed and course into one
 * "gps,speed,course" string, saves the list through SimulationRouteStore and sets it as the parse
 * result. When a route line is already stored, the local step reports success so that saved line
 * can be used instead.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.SimulationRouteStore;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemoLineRequest extends ServiceTask {

    public DemoLineRequest() {
        super("DemoUserServices/GetDemoLine");
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = getData();
        if (result != null) {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray gpsArray = jsonObject.getJSONArray("R_GPS_LIST");              // GPS
            JSONArray speedArray = jsonObject.getJSONArray("R_SPEED_LIST");          // 速率
            JSONArray courseArray = jsonObject.getJSONArray("R_COURSE_LIST");        // 方向

            // Entries are paired by index up to the GPS array's length, so entry i with values p,
            // 40 and 90 becomes "p,40,90"; a shorter speed or course array makes getString throw.
            List<String> values = new ArrayList<>();
            for (int i = 0; i < gpsArray.length(); i++) {
                values.add(gpsArray.getString(i) + "," + speedArray.getString(i) + "," + courseArray.getString(i));
            }
            SimulationRouteStore.saveRouteLine(values);
            setParseResult(values);
            return TaskStatus.SUCCEED;
        }

        // A null response gives null rather than a status.
        return null;
    }

    @Override
    protected TaskStatus doLocalTask() {
        return SimulationRouteStore.hasRouteLine() ? TaskStatus.SUCCEED : super.doLocalTask();
    }
}
