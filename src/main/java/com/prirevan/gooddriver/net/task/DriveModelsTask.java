/*
 * Fetches driving-behaviour analysis for one vehicle, parses it as a list of ANALYZE_DRIVEMODEL
 * and, only when parsing succeeds, stores the raw response in the route result database and
 * exposes the list as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteResultDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ANALYZE_DRIVEMODEL;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.ArrayList;

/**
 * 获取驾驶行为数据
 *
 */
public class DriveModelsTask extends ServiceTask {
    private long vehicleId = 0;

    public DriveModelsTask(long vehicleId) {
        super("RouteServices/GetAnalyzeDriverModels/" + vehicleId);
        this.vehicleId = vehicleId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final String driveModelAnlalyzeTaskData = getData();
        ArrayList<ANALYZE_DRIVEMODEL> analylist = JsonListParser.parseList(driveModelAnlalyzeTaskData, ANALYZE_DRIVEMODEL.class);
        // A null list means the reply could not be parsed; nothing is saved and the task returns
        // null. The raw string, not the list, is what gets stored.
        if (analylist == null) {
            return null;
        } else {
            RouteResultDatabaseOperation.saveDrivingOperation(vehicleId, driveModelAnlalyzeTaskData);
            setParseResult(analylist);
            return TaskStatus.SUCCEED;
        }
    }
}
