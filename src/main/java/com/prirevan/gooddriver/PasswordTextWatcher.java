package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The save button of the password change is usable only when all three fields are filled in.
 */
public class PasswordTextWatcher implements TextWatcher {
    private final UserPasswordSettingActivity activity;

    public PasswordTextWatcher(UserPasswordSettingActivity activity) {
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
        boolean empty = UserPasswordSettingActivity.isInputEmpty(activity);
        activity.saveBt.setEnabled(!empty);
        activity.saveBt.setSelected(empty);
    }
}
