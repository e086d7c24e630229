package com.prirevan.gooddriver;

/**
 * The maintenance records were loaded (and kept) from the server: the history shows them; the
 * pull-to-refresh ends.
 */
public class MaintenanceHistoryLoadListener extends ScreenRequestListener {
    private final MaintenanceHistoryActivity activity;
    private final boolean fromInit;

    public MaintenanceHistoryLoadListener(MaintenanceHistoryActivity activity, boolean fromInit) {
        super(activity);
        this.activity = activity;
        this.fromInit = fromInit;
    }

    @Override
    public void onSucceed(Object object) {
        activity.loadHistory(fromInit);
    }

    @Override
    public void onPostExecute() {
        activity.listView.onRefreshComplete();
    }
}
