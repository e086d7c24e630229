/*
 * Fetches the last trouble record for the vehicle's user and vehicle ids. It adds the record to
 * the upload cache, marks its codes with custom levels from that vehicle's ignore list, and
 * returns it. An expired login becomes a success with no result; any other API error is rethrown.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.json.drivesetting.record.TroubleCodeRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.JsonListParser;

import java.util.List;

public class GetLastRouteTroubleTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetLastRouteTroubleTask(USER_VEHICLE vehicle) {
        // The vehicle must not be null, because its ids are read here for the path.
        super("OBDServices/GetLastRouteTrouble/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            VEHICLE_ROUTE_TROUBLE vrt = JsonListParser.parseObject(getData(), VEHICLE_ROUTE_TROUBLE.class);
            if (vrt != null) {
                RouteTroubleManager.addUploadTrouble(vrt);
                // The ignore list is looked up by vehicle id, so marks from one vehicle never
                // touch another vehicle's codes.
                List<TroubleCodeRecord> iTroubles = RouteTroubleManager.getIgnoreList(vehicle.getUV_ID());
                TroubleCodeRecord.markCustomLevels(vrt.getVEHICLE_ROUTE_TROUBLE_CODEs(), iTroubles);
                setParseResult(vrt);
                return TaskStatus.SUCCEED;
            }
            // Reached when the reply parses to no record.
            return null;
        } catch (ApiResultException e) {
            if (!e.getResult().isLoginExpired()) {
                throw e;
            }
            // No parse result is set here, so callers see success with a null result.
            return TaskStatus.SUCCEED;
        }
    }
}
