package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;

import java.util.List;

/**
 * Reads the monthly route summaries kept on the phone and draws the chosen measure's trend.
 */
public class RouteSummaryTrendLoadTask extends AsyncTask<Void, Void, List<ROUTE_MONTH>> {
    private final RouteSummaryTrendActivity activity;
    private final int listIndex;

    public RouteSummaryTrendLoadTask(RouteSummaryTrendActivity activity, int listIndex) {
        this.activity = activity;
        this.listIndex = listIndex;
    }

    @Override
    protected List<ROUTE_MONTH> doInBackground(Void... params) {
        return RouteMonthDatabaseOperation.getRouteMonths(UserUtils.getUserId());
    }

    @Override
    protected void onPostExecute(List<ROUTE_MONTH> months) {
        if (activity.isFinishing()) {
            return;
        }
        activity.monthList.clear();
        if (months != null) {
            activity.monthList.addAll(months);
        }
        activity.showChart(listIndex);
    }
}
