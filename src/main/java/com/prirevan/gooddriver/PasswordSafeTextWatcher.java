package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The confirm button of the security question setting is usable only when password and answer are filled in.
 */
public class PasswordSafeTextWatcher implements TextWatcher {
    private final UserPasswordSafeSettingActivity activity;

    public PasswordSafeTextWatcher(UserPasswordSafeSettingActivity activity) {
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
        boolean empty = UserPasswordSafeSettingActivity.isInputEmpty(activity);
        activity.ensureBt.setEnabled(!empty);
        activity.ensureBt.setSelected(empty);
    }
}
