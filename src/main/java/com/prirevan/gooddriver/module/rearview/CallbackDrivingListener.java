/*
 * Turns driving conditions into a single string tag passed to a Callback. onDrivingAbort marks the
 * condition handled before dispatching, so a later onDrivingResult for the same condition object
 * is skipped.
 */
package com.prirevan.gooddriver.module.rearview;

import com.prirevan.gooddriver.task.Callback;

public class CallbackDrivingListener implements DrivingBroadcastHandler.DrivingListener {
    private Callback<String> callback;

    public CallbackDrivingListener(Callback<String> callback) {
        this.callback = callback;
    }

    private static void dispatchCallback(DrivingBroadcastHandler.DrivingCondition condition, Callback<String> callback) {
        if (callback == null) {
            return;
        }

        if (!condition.isActionable()) {
            return;
        }

        String callbackTag = null;
        // Type 1 gives "toIndex" for value 0 and "toError" otherwise, type 2 gives "toTire", and
        // types 3 to 5 give "toNavi". For example, type 1 with value 2 passes isActionable (value
        // >= 0) and yields "toError", while type 3 with value 0 fails isActionable and sends
        // nothing.
        switch (condition.getType()) {
            case 1:
                callbackTag = (condition.getValue() == 0 ? "toIndex" : "toError");
                break;
            case 3:
            case 4:
            case 5:
                callbackTag = "toNavi";
                break;
            case 2:
                callbackTag = "toTire";
                break;
            default:
                return;
        }

        callback.callback(callbackTag);
    }

    @Override
    public void onDrivingResult(DrivingBroadcastHandler.DrivingCondition condition) {
        if (callback == null) {
            return;
        }

        if (condition.isHandled()) {
            return;
        }

        dispatchCallback(condition, callback);
    }

    @Override
    public void onDrivingAbort(DrivingBroadcastHandler.DrivingCondition condition) {
        if (callback == null) {
            return;
        }

        condition.markHandled();
        dispatchCallback(condition, callback);
    }
}
