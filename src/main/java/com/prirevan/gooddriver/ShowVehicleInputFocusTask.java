package com.prirevan.gooddriver;

/**
 * Focuses the mileage input and opens the keyboard once the page is shown.
 */
public class ShowVehicleInputFocusTask implements Runnable {
    private final UserIndexDataUpdateActivity activity;

    public ShowVehicleInputFocusTask(UserIndexDataUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.integerInput.requestFocus();
        activity.integerInput.setSelection(activity.integerInput.getText().length());
        UserIndexDataUpdateActivity.showSoftInput(activity, activity.integerInput);
    }
}
