package com.prirevan.gooddriver;

/**
 * The route days were synced from the server: the trend is read again.
 */
public class RouteSummaryTrendReloadListener extends ScreenRequestListener {
    private final RouteSummaryTrendActivity activity;

    public RouteSummaryTrendReloadListener(RouteSummaryTrendActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSucceed(Object object) {
        activity.monthList.clear();
        activity.loadTrend(activity.selectedType);
    }
}
