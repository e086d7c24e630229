package com.prirevan.gooddriver;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A change of the record's note makes its save button usable.
 */
public class NoteTextWatcher implements TextWatcher {
    private final DrivingTestRecordDetailActivity activity;

    public NoteTextWatcher(DrivingTestRecordDetailActivity activity) {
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
        activity.remarkSaveText.setEnabled(true);
        activity.remarkSaveText.setSelected(false);
    }
}
