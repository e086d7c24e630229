package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The save button of the password reset is usable only when both new password fields are filled in.
 */
public class PasswordWatcher implements TextWatcher {
    private final UserPasswordResetActivity activity;

    public PasswordWatcher(UserPasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = UserPasswordResetActivity.hasEmptyInput(activity);
        activity.saveButton.setEnabled(!empty);
        activity.saveButton.setSelected(empty);
    }
}
