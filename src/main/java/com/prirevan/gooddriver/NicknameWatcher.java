package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The save button of the nickname is usable only when a nickname is typed.
 */
public class NicknameWatcher implements TextWatcher {
    private final UserNicknameSettingActivity activity;

    public NicknameWatcher(UserNicknameSettingActivity activity) {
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
        boolean empty = activity.nicknameInput.getText().toString().trim().length() == 0;
        activity.saveText.setEnabled(!empty);
        activity.saveText.setSelected(empty);
    }
}
