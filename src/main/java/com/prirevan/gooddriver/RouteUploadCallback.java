package com.prirevan.gooddriver;

/**
 * The route days were synced from the server: the calendar reads its months and days again.
 */
public class RouteUploadCallback extends ScreenRequestListener {
    private final RouteCalendarActivity activity;

    public RouteUploadCallback(RouteCalendarActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        RouteCalendarActivity.showProgress(activity);
    }

    @Override
    public void onSucceed(Object object) {
        activity.loadMonthRoutes();
    }

    @Override
    public void onPostExecute() {
        RouteCalendarActivity.hideProgress(activity);
    }
}
