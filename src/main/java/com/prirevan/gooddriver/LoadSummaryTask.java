package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the monthly route summaries kept on the phone into the statistics list.
 */
public class LoadSummaryTask extends AsyncTask<Void, Void, List<ROUTE_MONTH>> {
    private final RouteSummaryStatisticActivity activity;

    public LoadSummaryTask(RouteSummaryStatisticActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<ROUTE_MONTH> doInBackground(Void... params) {
        return RouteMonthDatabaseOperation.getRouteMonths(UserUtils.getUserId());
    }

    @Override
    protected void onPostExecute(List<ROUTE_MONTH> months) {
        if (!activity.isFinishing()) {
            RouteSummaryStatisticActivity.refreshMonthList(activity,
                    months == null ? new ArrayList<ROUTE_MONTH>() : new ArrayList<ROUTE_MONTH>(months));
        }
    }
}
