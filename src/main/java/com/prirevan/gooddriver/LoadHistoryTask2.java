package com.prirevan.gooddriver;

/**
 * Loads the vehicle's clear history from the server when the record page opens.
 */
public class LoadHistoryTask2 {
    private final DetectTroubleCodeClearRecordActivity activity;

    public LoadHistoryTask2(DetectTroubleCodeClearRecordActivity activity) {
        this.activity = activity;
    }

    public void execute() {
        if (activity.vehicle != null) {
            activity.reloadRecords();
        }
    }
}
