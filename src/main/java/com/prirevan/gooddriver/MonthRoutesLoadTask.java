package com.prirevan.gooddriver;

import android.os.AsyncTask;

import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.legacy.route.dao.RouteDao;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the monthly route summaries and the days with routes kept on the phone: the calendar marks
 * the days and the summary of the shown month is drawn.
 */
public class MonthRoutesLoadTask extends AsyncTask<Void, Void, Void> {
    private final RouteCalendarActivity activity;
    private List<ROUTE_MONTH> months;
    private List<Date> days;

    public MonthRoutesLoadTask(RouteCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        RouteCalendarActivity.showProgress(activity);
    }

    @Override
    protected Void doInBackground(Void... params) {
        months = RouteMonthDatabaseOperation.getRouteMonths(UserUtils.getUserId());
        days = RouteDao.getRouteDates();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        RouteCalendarActivity.hideProgress(activity);
        if (activity.isFinishing()) {
            return;
        }
        activity.monthRoutes = months == null ? new ArrayList<ROUTE_MONTH>() : new ArrayList<ROUTE_MONTH>(months);
        activity.recordDays.clear();
        if (days != null) {
            for (Date day : days) {
                activity.recordDays.add(new DateTime(day.getTime()));
            }
        }
        activity.calendarFragment.buildCells();
        activity.refreshMonthSummary(activity.monthRoutes);
    }
}
