/*
 * Loads a weekly ranking list and numbers its rows. Rank type 2 uses a path with a "?" slot filled
 * at run time from the vehicle's engine displacement; other types put the type into the path
 * directly.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_RANK_WEEK;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class RankWeekTask extends ServiceTask {
    private final int rankType;

    private int vehicleId;

    public RankWeekTask(int rankType) {
        // The "?" is a placeholder that doInBackgroundBusiness replaces, so type 2 must not use
        // getUrl unmodified.
        super(rankType == 2 ? "RankServices/GetRankWeek/?" : ("RankServices/GetRankWeekType/" + rankType));
        this.rankType = rankType;
    }

    /**
     * Returns this for chaining; only rank type 2 reads the vehicle id.
     */
    public RankWeekTask setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String url = null;
        if (rankType == 2) {
            DICT_VEHICLE_NEW dict = VehicleDataHelper.getDictVehicle(VehicleController.getVehicleById(vehicleId));
            if (dict != null) {
                // Displacement divided by 1000 and formatted to one decimal, e.g. DVN_PL 2000
                // gives 2.0 and the text "2.0"; with no dictionary entry "2.0" is used as the
                // fallback.
                url = getUrl().replace("?", NumberFormatter.format1Decimal(dict.getDVN_PL() / 1000.0F));
            } else {
                url = getUrl().replace("?", "2.0");
            }
        } else {
            url = getUrl();
        }

        List<USER_RANK_WEEK> rankWeekTasks = JsonListParser.parseList(getData(url), USER_RANK_WEEK.class);

        if (rankWeekTasks != null) {
            // Rows are numbered 1, 2, 3 in the order the server returned them, overwriting any
            // RW_ROWNUMBER already set.
            int count = 0;
            for (USER_RANK_WEEK userRankWeekTask : rankWeekTasks) {
                count++;
                userRankWeekTask.setRW_ROWNUMBER(count);
            }

            setParseResult(rankWeekTasks);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
