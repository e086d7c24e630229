package com.prirevan.gooddriver;

/**
 * Focuses the text input and opens the keyboard once the page is shown.
 */
public class ShowInputFocusTask implements Runnable {
    private final UserIndexDataUpdateActivity activity;

    public ShowInputFocusTask(UserIndexDataUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.textInput.requestFocus();
        activity.textInput.setSelection(activity.textInput.getText().length());
        UserIndexDataUpdateActivity.showSoftInput(activity, activity.textInput);
    }
}
