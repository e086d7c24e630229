package com.prirevan.gooddriver;

/**
 * The route days were synced from the server: the statistics read their months again.
 */
public class StatisticClickListener extends ScreenRequestListener {
    private final RouteSummaryStatisticActivity activity;

    public StatisticClickListener(RouteSummaryStatisticActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showLoading("正在同步...");
    }

    @Override
    public void onSucceed(Object object) {
        activity.loadData();
    }

    @Override
    public void onPostExecute() {
        activity.hideLoading();
    }
}
