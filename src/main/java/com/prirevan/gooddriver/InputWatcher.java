package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The confirm button of the password recovery is usable only when account and answer are filled in.
 */
public class InputWatcher implements TextWatcher {
    private final UserPasswordForgetActivity activity;

    public InputWatcher(UserPasswordForgetActivity activity) {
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
        boolean empty = UserPasswordForgetActivity.hasEmptyInput(activity);
        activity.ensureButton.setEnabled(!empty);
        activity.ensureButton.setSelected(empty);
    }
}
