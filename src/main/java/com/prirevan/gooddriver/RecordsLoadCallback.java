package com.prirevan.gooddriver;

/**
 * The maintenance records were loaded (and kept) from the server: the matching ones are shown;
 * the pull-to-refresh ends.
 */
public class RecordsLoadCallback extends ScreenRequestListener {
    private final MaintenanceEffectDateRecordActivity activity;
    private final boolean isLoad;

    public RecordsLoadCallback(MaintenanceEffectDateRecordActivity activity, boolean isLoad) {
        super(activity);
        this.activity = activity;
        this.isLoad = isLoad;
    }

    @Override
    public void onSucceed(Object object) {
        activity.loadRecords(isLoad);
    }

    @Override
    public void onPostExecute() {
        activity.recordListView.onRefreshComplete();
    }
}
